/*
 * Chains two TypeEnhancement parts: annotations and top-level types pass through first and then
 * second, enhanceType takes first's non-null result, and each nullability flag is true when either
 * part reports it.
 */
package max

class CompositeTypeEnhancement(
    private val first: TypeEnhancement,
    private val second: TypeEnhancement
) : TypeEnhancement() {
    override val isNullable get() = first.isNullable || second.isNullable
    override val isNotNullable get() = first.isNotNullable || second.isNotNullable

    override fun enhanceAnnotations(annotations: b8): b8 =
        second.enhanceAnnotations(first.enhanceAnnotations(annotations))

    /**
     * second is consulted only when first returns null.
     */
    override fun enhanceType(key: ComparableKey): EnhancementResult? =
        first.enhanceType(key) ?: second.enhanceType(key)

    override fun enhanceTopLevelType(
        topLevelType: ComparableKey,
        position: TypePosition
    ): ComparableKey =
        second.enhanceTopLevelType(first.enhanceTopLevelType(topLevelType, position), position)
}
