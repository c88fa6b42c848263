/*
 * Supplies Koin with a CallStatsReporter built from the scope's Context and its NetworkStatus,
 * ignoring any supplied parameters.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extends the Kotlin Lambda base and implements Function2, so Koin can call invoke with the scope
 * and the parameters holder.
 */
public final class CallStatsReporterDefinition extends Lambda<CallStatsReporter> implements Function2<Scope, ParametersHolder, CallStatsReporter> {
    public static final CallStatsReporterDefinition INSTANCE = new CallStatsReporterDefinition();

    public CallStatsReporterDefinition() {
        // Arity 2 matches those two arguments.
        super(2);
    }

    @Override
    public final CallStatsReporter invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        // The null checks run before any resolution, so a null argument creates nothing.
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Combines the context resolved from the scope with a NetworkStatus lookup. The context is
        // resolved before the store.
        return new CallStatsReporter(MiscUtilsKt.resolveContext(scope), (NetworkStatus) scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null));
    }
}
