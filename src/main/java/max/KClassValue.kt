package max

/**
 * Wraps either a type that is already resolved or a class literal that is resolved against a
 * module in getType.
 */
class KClassValue(value: Value) : ConstantValue<KClassValue.Value>(value) {

    constructor(classLiteral: ClassLiteralValue) : this(Value.NormalClass(classLiteral))
    constructor(classId: ClassId, arrayDimensions: Int) : this(ClassLiteralValue(classId, arrayDimensions))

    sealed class Value {
        data class LocalClass(val type: KotlinType) : Value()
        data class NormalClass(val value: ClassLiteralValue) : Value()
    }

    override fun getType(module: ModuleDescriptor): KotlinType {
        val annotations = Annotations.EMPTY
        val kClass = module.builtIns.getBuiltInClassByFqName(StandardNames.FqNames.kClass.toUnsafe())

        val argumentType = when (val value = value) {
            is Value.LocalClass -> value.type
            is Value.NormalClass -> {
                val (referencedClassId, referencedArrayNestedness) = value.value
                // If referenced class can't be resolved, create an error type.
                val descriptor = ClassResolver.resolveClass(module, referencedClassId)
                if (descriptor == null) {
                    ErrorUtils.createErrorType("Unresolved type: $referencedClassId (arrayDimensions=$referencedArrayNestedness)")
                } else {
                    // Type parameters become star projections, so a generic class yields a type
                    // such as List<*>.
                    var type: KotlinType = descriptor.getDefaultType().replaceArgumentsWithStarProjections()
                    // Each dimension wraps the type once: Foo with arrayDimensions 2 becomes
                    // Array<Array<Foo>>, and 0 leaves Foo unchanged.
                    repeat(referencedArrayNestedness) {
                        type = module.builtIns.getArrayType(Variance.INVARIANT, type)
                    }
                    type
                }
            }
        }

        // The result is the non-null KClass of the argument type, with no annotations.
        return KotlinTypeFactory.simpleNotNullType(annotations, kClass, listOf(TypeProjectionImpl(argumentType)))
    }
}
