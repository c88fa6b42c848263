/*
 * Wraps a simple type so that it is treated as definitely not nullable, and keeps a flag that
 * substitution passes on to the replacement type. The factory only builds a wrapper for
 * type-parameter, builder-inference stub, stub or dynamic types. It returns an existing wrapper
 * unchanged. It returns null when the type is not one of these kinds or fails the nullability
 * test. The copy methods rebuild the wrapper around a new delegate and keep the same flag.
 */
package max

class DefinitelyNotNullType private constructor(
    override val delegate: ClassDescriptor2,
    private val originalTypeIsNullable: Boolean
) : DelegatedSimpleType(),
    SubstitutableTypeParameter,
    DefinitelyNotNullMarker {
    override fun substitute(replacement: KotlinTypeBase): KotlinTypeBase =
        replacement.unwrap().toDefinitelyNotNull(originalTypeIsNullable)

    /**
     * Asking for non-null keeps this wrapper. Asking for nullable drops it and returns the
     * delegate made nullable.
     */
    override fun makeNullableAsSpecified(nullable: Boolean): ClassDescriptor2 {
        return if (!nullable) {
            this
        } else delegate.makeNullableAsSpecified(true)
    }

    override val isNullableType get() = false

    override fun isStubOrTypeParameter() = delegate.constructor is StubTypeForBuilderInference || delegate.constructor.declarationDescriptor is TypeParameter

    override fun replaceAnnotations(newAnnotations: Annotations) = DefinitelyNotNullType(delegate.replaceAnnotations(newAnnotations), originalTypeIsNullable)

    override fun replaceDelegate(delegate: ClassDescriptor2) = DefinitelyNotNullType(delegate, originalTypeIsNullable)

    override fun toString() = "$delegate!!"

    companion object Factory {
        fun create(type: KotlinType, forceDnn: Boolean): DefinitelyNotNullType? {
            if (type is DefinitelyNotNullType) return type
            if (type.constructor is StubTypeForBuilderInference ||
                type.constructor.declarationDescriptor is TypeParameter ||
                type is StubType ||
                type is DynamicType
            ) {
                // Dynamic types, and type parameters when forced, follow the built-ins check. All
                // other cases qualify only when no not-null supertype of the lower bound is found.
                val makeDnn = when {
                    type is DynamicType -> KotlinBuiltIns.isDefinitelyNotNullable(type)
                    forceDnn && type.constructor.declarationDescriptor is TypeParameter -> KotlinBuiltIns.isDefinitelyNotNullable(type)
                    else -> !NullabilityChecker.hasNotNullSupertype(
                        TypeCheckerState(false, true, typeSystemContext = SimpleTypeSystemContext),
                        type.lowerIfFlexible(),
                        TypeCheckerPolicies.SupertypesPolicy.LowerIfFlexible
                    )
                }
                if (makeDnn) {
                    if (type is FlexibleType) {
                        assert(type.lowerBound.constructor == type.upperBound.constructor)
                    }
                    // The forceDnn argument becomes the flag that substitute later uses.
                    return DefinitelyNotNullType(type.lowerIfFlexible().makeNullableAsSpecified(false), forceDnn)
                }
            }

            return null
        }
    }
}
