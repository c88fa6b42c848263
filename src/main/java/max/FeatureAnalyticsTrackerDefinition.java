/*
 * Supplies Koin with a new FeatureAnalyticsTracker built with no arguments.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements Function2 over the scope and parameters holder, the shape Koin calls for a
 * definition.
 */
public final class FeatureAnalyticsTrackerDefinition extends Lambda<FeatureAnalyticsTracker> implements Function2<Scope, ParametersHolder, FeatureAnalyticsTracker> {
    public static final FeatureAnalyticsTrackerDefinition INSTANCE = new FeatureAnalyticsTrackerDefinition();

    public FeatureAnalyticsTrackerDefinition() {
        super(2);
    }

    @Override
    public final FeatureAnalyticsTracker invoke(Scope scope, ParametersHolder parametersHolder) {
        // A null argument throws NullPointerException before the object is built.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new FeatureAnalyticsTracker();
    }
}
