/*
 * Supplies a NetworkStatus built around the context that MiscUtilsKt.resolveContext derives from
 * the scope.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class NetworkStatusDefinition extends Lambda implements Function2 {
    /**
     * A single stateless instance is shared, and each invoke builds a new NetworkStatus.
     */
    public static final NetworkStatusDefinition INSTANCE = new NetworkStatusDefinition();

    public NetworkStatusDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // NetworkStatus depends only on the context resolved from the scope. The parameters holder
        // is null-checked but unused.
        return new NetworkStatus(MiscUtilsKt.resolveContext(scope));
    }
}
