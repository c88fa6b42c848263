/*
 * Creates the ChooseCallingModeViewModel from the resolved Context, the static App.koinApp and
 * three scope lookups.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.global.App;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ChooseCallingModeViewModelDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final ChooseCallingModeViewModelDefinition INSTANCE = new ChooseCallingModeViewModelDefinition();

    public ChooseCallingModeViewModelDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
            Intrinsics.checkNotNullParameter(it, "it");
            // Like CallingModeViewModelDefinition, it takes App.koinApp from the static field
            // rather than the scope. AdditionalIdentitiesRepository, PpsStore and
            // ContactSettingsRepository are then resolved left to right, and a failing lookup
            // stops the ones after it.
            return new ChooseCallingModeViewModel(
            MiscUtilsKt.resolveContext(scope),
                    App.koinApp,
                    (AdditionalIdentitiesRepository) scope.get(Reflection.getOrCreateKotlinClass(AdditionalIdentitiesRepository.class), null, null),
            (PpsStore) scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null),
            (ContactSettingsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null)
            );
        }
}
