/*
 * A Koin definition lambda that builds a ConnectivityChecker. invoke checks that its Scope
 * receiver and parameters holder are non-null, then gives the checker the context that
 * MiscUtilsKt.resolveContext finds in the scope.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds ConnectivityChecker from the scope's context.
 */
public final class ConnectivityCheckerDefinition extends Lambda<ConnectivityChecker> implements Function2<Scope, ParametersHolder, ConnectivityChecker> {
    public static final ConnectivityCheckerDefinition INSTANCE = new ConnectivityCheckerDefinition();

    public ConnectivityCheckerDefinition() {
        super(2);
    }

    @Override
    public final ConnectivityChecker invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Each call builds a new checker, and the parameters holder is never read.
        return new ConnectivityChecker(MiscUtilsKt.resolveContext(scope));
    }
}
