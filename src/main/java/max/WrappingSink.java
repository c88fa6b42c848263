package max;

import kotlin.jvm.internal.Intrinsics;

public final class WrappingSink extends AbstractTypeWrapper {
    public WrappingSink(ClassDescriptor2 classDescriptor2) {
        super(classDescriptor2);
    }

    @Override
    public DelegatedSimpleType replaceDelegate(ClassDescriptor2 classDescriptor2) {
        Intrinsics.checkNotNullParameter(classDescriptor2, "delegate");
        return new WrappingSink(classDescriptor2);
    }

    @Override
    public boolean isNullableType() {
        // Always nullable. replaceDelegate keeps this by wrapping the new delegate in the same
        // class.
        return true;
    }
}
