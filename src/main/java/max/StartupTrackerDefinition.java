/*
 * Supplies Koin with a StartupTracker built from the scope's Context and its StartupSettings;
 * supplied parameters are ignored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class StartupTrackerDefinition extends Lambda<StartupTracker> implements Function2<Scope, ParametersHolder, StartupTracker> {
    public static final StartupTrackerDefinition INSTANCE = new StartupTrackerDefinition();

    public StartupTrackerDefinition() {
        super(2);
    }

    @Override
    public final StartupTracker invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The Context is resolved first, then StartupSettings, by Java's left-to-right argument
        // order; the lookup passes no qualifier or parameters.
        return new StartupTracker(MiscUtilsKt.resolveContext(scope), (StartupSettings) scope.get(Reflection.getOrCreateKotlinClass(StartupSettings.class), null, null));
    }
}
