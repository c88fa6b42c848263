/*
 * Creates the CallingModeViewModel from the resolved Context, the static App.koinApp and three
 * collaborators taken from the scope.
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

public final class CallingModeViewModelDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final CallingModeViewModelDefinition INSTANCE = new CallingModeViewModelDefinition();

    public CallingModeViewModelDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            // Only the label differs from the single definitions in this document; the check
            // behaves the same.
            Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
            Intrinsics.checkNotNullParameter(it, "it");
            // App.koinApp is read from a static field at construction time, not resolved from the
            // scope, so whatever it holds at that moment is passed on. RingtonePicker,
            // OverlayPermissionHelper and CellularCallingRepository are then resolved in that
            // order.
            return new CallingModeViewModel(
                MiscUtilsKt.resolveContext(scope),
                App.koinApp,
                (RingtonePicker) scope.get(Reflection.getOrCreateKotlinClass(RingtonePicker.class), null, null),
                (OverlayPermissionHelper) scope.get(Reflection.getOrCreateKotlinClass(OverlayPermissionHelper.class), null, null),
                (CellularCallingRepository) scope.get(Reflection.getOrCreateKotlinClass(CellularCallingRepository.class), null, null)
            );
        }
}
