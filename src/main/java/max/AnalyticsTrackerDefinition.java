/*
 * Creates an AnalyticsTracker that fans out to two senders resolved from the scope,
 * InHouseAnalyticSender and SasAnalytics. Each is cast to the AnalyticsBase type that the
 * tracker's list holds.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class AnalyticsTrackerDefinition extends Lambda implements Function2 {
    public static final AnalyticsTrackerDefinition INSTANCE = new AnalyticsTrackerDefinition();

    public AnalyticsTrackerDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // listOf keeps array order, so the in-house sender comes first and SasAnalytics second.
        // Either cast to AnalyticsBase throws ClassCastException if its binding has another type.
        return new AnalyticsTracker(CollectionsKt.listOf(new AnalyticsBase[]{(AnalyticsBase) $this$single.get(Reflection.getOrCreateKotlinClass(InHouseAnalyticSender.class), null, null), (AnalyticsBase) $this$single.get(Reflection.getOrCreateKotlinClass(SasAnalytics.class), null, null)}));
    }
}
