/*
 * Describes a required return type as a rule. Each nested object gives a type name for the
 * description text and a provider that picks the expected type from BuiltIns. isApplicable calls
 * the provider on each check and compares the context's type with it using ==. Three rules exist:
 * Boolean, Unit and Int.
 */
package max

sealed class ReturnTypeRule(
    typeName: String,
    val typeProvider: Function1<BuiltIns, ComparableKey>
) : DescriptionProvider {
    override val description: String = "must return $typeName"

    override fun isApplicable(descriptor: TypeCheckingContext) = descriptor.getType() == typeProvider(descriptor.builtIns)

    object BooleanRule : ReturnTypeRule("Boolean", BooleanRule.BooleanTypeProvider) {

        object BooleanTypeProvider : Function1<BuiltIns, ComparableKey> {
            override fun invoke(builtIns: BuiltIns): ClassDescriptor2 {
                return builtIns.getPrimitiveClassDescriptor(PrimitiveType.BOOLEAN)
            }
        }
    }

    object UnitRule : ReturnTypeRule("Unit", UnitRule.UnitTypeProvider) {

        object UnitTypeProvider : Function1<BuiltIns, ComparableKey> {
            override fun invoke(builtIns: BuiltIns): ClassDescriptor2 {
                return builtIns.getUnitType()
            }
        }
    }

    object IntRule : ReturnTypeRule("Int", IntRule.IntTypeProvider) {

        object IntTypeProvider : Function1<BuiltIns, ComparableKey> {
            override fun invoke(builtIns: BuiltIns): ClassDescriptor2 {
                return builtIns.getIntType()
            }
        }
    }
}
