package max;

import kotlin.jvm.internal.Intrinsics;

public abstract class DelegatingWrapper extends Wrapper {

    @Override
    public Delegate getDelegate() {
        return this.delegate;
    }

    @Override
    public String getName() {
        return this.delegate.getDisplayName();
    }

    @Override
    public Wrapper wrap() {
        return Wrappers.of(this.delegate.normalize());
    }

    public DelegatingWrapper(Delegate delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    public final Delegate delegate;

}
