/*
 * Produces the BuiltinsProvider's config by calling its configFactory once. It then clears the
 * factory, so any later call, or a call with no factory set, throws an AssertionError.
 */
package max;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class JvmBuiltinsLazy extends Lambda implements Function0 {
    public final BuiltinsProvider owner;

    public JvmBuiltinsLazy(BuiltinsProvider provider) {
        super(0);
        this.owner = provider;
    }

    @Override
    public Object invoke() {
        Function0<BuiltinsProvider.Config> function0 = this.owner.configFactory;
        if (function0 != null) {
            BuiltinsProvider.Config config = function0.invoke();
            // The factory is cleared only after it returns, so if it throws it stays set and can
            // be retried.
            this.owner.configFactory = null;
            return config;
        }
        throw new AssertionError("JvmBuiltins instance has not been initialized properly");
    }
}
