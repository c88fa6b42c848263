package max;

import kotlin.jvm.internal.Intrinsics;

public final class ResolverDelegate implements DescriptorResolver {

    /**
     * Must be set before resolve() is called, or resolve() throws.
     */
    public BinaryBitmap resolver;

    @Override
    public ResolutionResult resolve(ClassDescriptor3 pass1Results) {
        BinaryBitmap resolver = this.resolver;
        if (resolver != null) {
            return resolver.resolveDescriptor(pass1Results);
        }
        Intrinsics.throwUninitializedPropertyAccessException("resolver");
        throw null;
    }
}
