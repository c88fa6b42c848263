/*
 * A Koin definition function that resolves the CallStatsReporter from its scope and wraps it in a
 * new CallAnalytics.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Builds CallAnalytics over the CallStatsReporter single.
 */
public final class CallAnalyticsDefinition extends Lambda<CallAnalytics> implements Function2<Scope, ParametersHolder, CallAnalytics> {
    /**
     * It holds no state, so one shared instance serves.
     */
    public static final CallAnalyticsDefinition INSTANCE = new CallAnalyticsDefinition();

    public CallAnalyticsDefinition() {
        super(2);
    }

    @Override
    public final CallAnalytics invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The lookup passes no qualifier and no parameters; Koin throws when this scope can reach
        // no CallStatsReporter definition.
        return new CallAnalytics((CallStatsReporter) scope.get(Reflection.getOrCreateKotlinClass(CallStatsReporter.class), null, null));
    }
}
