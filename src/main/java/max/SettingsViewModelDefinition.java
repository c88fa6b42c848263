/*
 * A Koin factory lambda: invoke checks only that the scope and parameters are non-null, then
 * constructs SettingsViewModel with no arguments, so each call yields a new instance.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a fresh SettingsViewModel for each settings screen; it fetches its own services.
 */
public final class SettingsViewModelDefinition extends Lambda<SettingsViewModel> implements Function2<Scope, ParametersHolder, SettingsViewModel> {
    public static final SettingsViewModelDefinition INSTANCE = new SettingsViewModelDefinition();

    public SettingsViewModelDefinition() {
        // The 2 is the lambda's arity, the two parameters of invoke.
        super(2);
    }

    @Override
    public final SettingsViewModel invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new SettingsViewModel();
    }
}
