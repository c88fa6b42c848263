package max

internal class DescriptorScope(
    val parent: DescriptorScope?,
    val descriptor: Descriptor,
    val typeArguments: List<TypeArgument>,
    val substitutions: Map<TypeParameter, TypeArgument>,
) {

    /**
     * Searches up the parent chain, stopping when parent is null.
     */
    fun containsDescriptor(descriptor: Descriptor): Boolean =
        this.descriptor == descriptor || parent?.containsDescriptor(descriptor) == true
}
