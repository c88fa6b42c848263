package max

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor as Descriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor as TypeParameter
import kotlin.reflect.jvm.internal.impl.types.TypeProjection as TypeArgument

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
