/*
 * Constructs a PpsStore around the Context that MiscUtilsKt.resolveContext returns for the scope.
 * No other dependency is resolved, and the parameters are ignored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class PpsStoreDefinition extends Lambda implements Function2 {
    public static final PpsStoreDefinition INSTANCE = new PpsStoreDefinition();

    public PpsStoreDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // A new PpsStore is created on every invoke; this class caches nothing.
        return new PpsStore(MiscUtilsKt.resolveContext($this$single));
    }
}
