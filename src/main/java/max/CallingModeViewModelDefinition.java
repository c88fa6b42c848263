package max;

import com.cysadex.global.App;

/**
 * Produces a CallingModeViewModel from the context, the App.koinApp field and three helpers
 * resolved from the scope.
 */
public final class CallingModeViewModelDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final CallingModeViewModelDefinition INSTANCE = new CallingModeViewModelDefinition();

    public CallingModeViewModelDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            // The viewModel label names the scope in the null-check message.
            Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
            Intrinsics.checkNotNullParameter(it, "it");
            // The view model receives whatever App.koinApp holds at the moment this runs.
            return new CallingModeViewModel(
                MiscUtilsKt.resolveContext(scope),
                App.koinApp,
                (RingtonePicker) scope.get(Reflection.kotlinClassOf(RingtonePicker.class), null, null),
                (OverlayPermissionHelper) scope.get(Reflection.kotlinClassOf(OverlayPermissionHelper.class), null, null),
                (CellularCallingRepository) scope.get(Reflection.kotlinClassOf(CellularCallingRepository.class), null, null)
            );
        }
}
