/*
 * Wraps several member scopes so that function, property and classifier lookups inherited from
 * BaseMemberScope are passed through MemberSelector.selectMostSpecificMembers before being
 * returned. The nested factory is the only way in, and it builds a composite only when two or more
 * scopes need combining. Each of the three selector objects handed to the selector returns its
 * descriptor unchanged.
 */
package max

/**
 * The constructor is private, so instances come only from CompositeScopeFactory.create, which
 * passes in the chained scope as innerScope.
 */
class CompositeMemberScope private constructor(message: String, override val innerScope: KeyedSource) : BaseMemberScope() {
    override fun getFunctions(name: Name, location: LookupLocation): Collection<DeclarationDescriptorWithCopy> {
        return MemberSelector.selectMostSpecificMembers(super.getFunctions(name, location), SelectMostSpecificFunction)
    }

    override fun getProperties(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        return MemberSelector.selectMostSpecificMembers(super.getProperties(name, location), SelectMostSpecificProperty)
    }

    override fun getContributedDescriptors(
            kindFilter: DescriptorKindFilter,
            nameFilter: Function1<Name, Boolean>): Collection<ImageConfigBase> =
            super.getContributedDescriptors(kindFilter, nameFilter).partition { it is TypeDescriptor }.let { (types, other) ->
                @Suppress("UNCHECKED_CAST")
                MemberSelector.selectMostSpecificMembers(types as List<TypeDescriptor>, SelectMostSpecificClassifier) + other
            }

    object CompositeScopeFactory {
        /**
         * Each type's scope() is called once, in order. With 0 types the bare EmptyKeyedSource is
         * returned, with 1 its own scope is returned unwrapped, and with 3 the three scopes are
         * chained and then wrapped in a CompositeMemberScope.
         */
        fun create(message: String, types: Collection<ComparableKey>): KeyedSource {
            val scopes = types.map { it.scope() }

            val combinedScope =
                    when (scopes.size) {
                        0 -> KeyedSource.EmptyKeyedSource // Some scope is required.
                        1 -> scopes.first() // Optimized case
                        else -> ChainedKeyedSource(message, scopes.toTypedArray())
                    }

            // Only provide a composite scope if there is something to compound
            return if (scopes.size > 1) CompositeMemberScope(message, combinedScope)
            else combinedScope
        }
    }

    private object SelectMostSpecificClassifier : (TypeDescriptor) -> TypeDescriptor {
        override fun invoke(descriptor: TypeDescriptor): TypeDescriptor = descriptor
    }

    private object SelectMostSpecificFunction : (DeclarationDescriptorWithCopy) -> DeclarationDescriptorWithCopy {
        override fun invoke(descriptor: DeclarationDescriptorWithCopy): DeclarationDescriptorWithCopy = descriptor
    }

    private object SelectMostSpecificProperty : (PropertyDescriptor) -> PropertyDescriptor {
        override fun invoke(descriptor: PropertyDescriptor): PropertyDescriptor = descriptor
    }
}
