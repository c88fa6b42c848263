/*
 * Supplies Koin with a new StartupSettings built with no arguments, the type
 * StartupTrackerDefinition resolves from the scope.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class StartupSettingsDefinition extends Lambda<StartupSettings> implements Function2<Scope, ParametersHolder, StartupSettings> {
    /**
     * Shared function object without state.
     */
    public static final StartupSettingsDefinition INSTANCE = new StartupSettingsDefinition();

    public StartupSettingsDefinition() {
        super(2);
    }

    @Override
    public final StartupSettings invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Nothing from the scope or parameters reaches the constructor.
        return new StartupSettings();
    }
}
