/*
 * Holds one level of a type alias expansion: the alias, its type arguments and their parameter
 * substitutions, with parent linking the enclosing levels into a chain.
 */
package max

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeProjection

internal class TypeAliasExpansion(
    val parent: TypeAliasExpansion?,
    val descriptor: TypeAliasDescriptor,
    val typeArguments: List<TypeProjection>,
    val substitutions: Map<TypeParameterDescriptor, TypeProjection>,
) {

    /**
     * True when this level or any parent level expands the given alias.
     */
    fun containsDescriptor(descriptor: TypeAliasDescriptor): Boolean =
        this.descriptor == descriptor || parent?.containsDescriptor(descriptor) == true
}
