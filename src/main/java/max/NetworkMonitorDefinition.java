/*
 * Creates a NetworkMonitor whenever the dependency scope asks for one, using the context resolved
 * from the scope. The parameters are checked for null but never used.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Koin single definition: a NetworkMonitor on the application context.
 */
public final class NetworkMonitorDefinition extends Lambda implements Function2 {
    public static final NetworkMonitorDefinition INSTANCE = new NetworkMonitorDefinition();

    public NetworkMonitorDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        // Arguments of any other type make these casts throw.
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new NetworkMonitor(MiscUtilsKt.resolveContext($this$single));
    }
}
