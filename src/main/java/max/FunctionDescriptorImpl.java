package max;

import kotlin.jvm.internal.Intrinsics;

public final class FunctionDescriptorImpl extends wj1 {
    public FunctionDescriptorImpl(ku ownerDescriptor, bf3 declaration, bf3 pairedDeclaration, vq2 named) {
        // The boolean is true exactly when a paired declaration is given.
        super(ownerDescriptor, b8.a.b_3, declaration.u(), declaration.g(), pairedDeclaration != null, named.getName(), declaration.getSource(), null, CallableMemberDescriptor.Kind.DECLARATION, false, null);
        Intrinsics.checkNotNullParameter(ownerDescriptor, "ownerDescriptor");
    }
}
