/*
 * Creates a Kotlin reflection Java property descriptor from function declarations. Modality,
 * visibility and source come from the first declaration, the name comes from the given property,
 * and the annotations are always empty.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaPropertyDescriptor;

public final class FunctionDescriptorImpl extends JavaPropertyDescriptor {
    public FunctionDescriptorImpl(ClassDescriptor ownerDescriptor, SimpleFunctionDescriptor declaration, SimpleFunctionDescriptor pairedDeclaration, PropertyDescriptor named) {
        // The fifth argument is true exactly when a paired declaration is given. No original
        // descriptor and no final value are passed, and the kind is always DECLARATION.
        super(ownerDescriptor, Annotations.Companion.getEMPTY(), declaration.getModality(), declaration.getVisibility(), pairedDeclaration != null, named.getName(), declaration.getSource(), null, CallableMemberDescriptor.Kind.DECLARATION, false, null);
        Intrinsics.checkNotNullParameter(ownerDescriptor, "ownerDescriptor");
    }
}
