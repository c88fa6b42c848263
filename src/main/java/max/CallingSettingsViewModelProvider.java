/*
 * Creates a CallingSettingsViewModel from a Context obtained through MiscUtilsKt.resolveContext
 * and from six collaborators resolved by type from the scope. The parameters holder is not
 * consulted.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CallingSettingsViewModelProvider extends Lambda implements Function2 {
    public static final CallingSettingsViewModelProvider INSTANCE = new CallingSettingsViewModelProvider();

    public CallingSettingsViewModelProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Java evaluates these arguments left to right. resolveContext runs first, and then
        // BrandingUtils, CosSettings, RingtonePicker, RingtoneRepository,
        // CellularCallingRepository and MlhgRepository are fetched in that order. The first lookup
        // that throws stops the rest, and no view model is built.
        return new CallingSettingsViewModel(MiscUtilsKt.resolveContext(scope), (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null), (CosSettings) scope.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (RingtonePicker) scope.get(Reflection.getOrCreateKotlinClass(RingtonePicker.class), null, null), (RingtoneRepository) scope.get(Reflection.getOrCreateKotlinClass(RingtoneRepository.class), null, null), (CellularCallingRepository) scope.get(Reflection.getOrCreateKotlinClass(CellularCallingRepository.class), null, null), (MlhgRepository) scope.get(Reflection.getOrCreateKotlinClass(MlhgRepository.class), null, null));
    }
}
