/*
 * Assembles an AnalyticsContextHelper from two inputs: the Context given by
 * MiscUtilsKt.resolveContext and the AnalyticsTracker resolved from the same scope. The helper
 * reports through whichever tracker the scope holds.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsContextHelperDefinition extends Lambda implements Function2 {
    public static final AnalyticsContextHelperDefinition INSTANCE = new AnalyticsContextHelperDefinition();

    public AnalyticsContextHelperDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The context is resolved before the tracker; a failure in either lookup propagates out of
        // invoke unchanged.
        return new AnalyticsContextHelper(MiscUtilsKt.resolveContext($this$single), (AnalyticsTracker) $this$single.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null));
    }
}
