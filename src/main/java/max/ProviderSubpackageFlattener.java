/*
 * Stateless function with a single shared instance; given a b8 provider, it returns xw.p0 applied
 * to that provider. CompositeFragmentProvider uses it to build its iterator.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProviderSubpackageFlattener extends Lambda implements Function1 {

    public static final ProviderSubpackageFlattener INSTANCE;

    @Override
    public Object invoke(Object p1) {
        b8 provider = (b8)p1;
        Intrinsics.checkNotNullParameter(provider, "it");
        return xw.p0(provider);
    }

    static {
        // Created once when the class loads; callers reuse INSTANCE.
        INSTANCE = new ProviderSubpackageFlattener();
    }

    public ProviderSubpackageFlattener() {
        super(1);
    }
}
