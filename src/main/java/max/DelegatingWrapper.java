/*
 * Adapts a Kotlin reflection Visibility into a DescriptorVisibility by forwarding the display name
 * and normalization to the wrapped value. The delegate is null-checked and fixed at construction.
 * The class is abstract, so subclasses supply whatever DescriptorVisibility members are not
 * overridden here.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public abstract class DelegatingWrapper extends DescriptorVisibility {

    @Override
    public Visibility getDelegate() {
        return this.delegate;
    }

    @Override
    public String getInternalDisplayName() {
        return this.delegate.getInternalDisplayName();
    }

    @Override
    public DescriptorVisibility normalize() {
        // The delegate's normalize() yields a plain Visibility, so the result is mapped back to a
        // descriptor visibility by the library.
        return DescriptorVisibilities.toDescriptorVisibility(this.delegate.normalize());
    }

    public DelegatingWrapper(Visibility delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    public final Visibility delegate;

}
