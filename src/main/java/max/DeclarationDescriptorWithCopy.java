/*
 * Function descriptor type whose newCopyBuilder is narrowed to return a builder for this same
 * descriptor kind or a subtype.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

public interface DeclarationDescriptorWithCopy extends FunctionDescriptor {

    @Override
    CopyBuilder<? extends DeclarationDescriptorWithCopy> newCopyBuilder();
}
