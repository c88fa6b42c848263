/*
 * Creates a SettingsViewModel with no constructor arguments; the scope and the parameters are
 * checked for null and otherwise unused.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsViewModelProvider extends Lambda implements Function2 {
    public static final SettingsViewModelProvider INSTANCE = new SettingsViewModelProvider();

    public SettingsViewModelProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Every call yields a new instance. No scope lookup takes place, so a missing definition
        // cannot stop construction.
        return new SettingsViewModel();
    }
}
