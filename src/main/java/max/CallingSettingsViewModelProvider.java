package max;

/**
 * Builds a CallingSettingsViewModel; scope is checked under the "$this$viewModel" label, not
 * "$this$single".
 */
public final class CallingSettingsViewModelProvider extends at1 implements dy0 {
    public static final CallingSettingsViewModelProvider INSTANCE = new CallingSettingsViewModelProvider();

    public CallingSettingsViewModelProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$viewModel");
        wg1.e(it, "it");
        // Seven constructor arguments in this order: the ey.b result, then six scope lookups.
        return new CallingSettingsViewModel(ey.b(scope), (BrandingUtils) scope.b(hz2.a(BrandingUtils.class), null, null), (CosSettings) scope.b(hz2.a(CosSettings.class), null, null), (RingtonePicker) scope.b(hz2.a(RingtonePicker.class), null, null), (RingtoneRepository) scope.b(hz2.a(RingtoneRepository.class), null, null), (CellularCallingRepository) scope.b(hz2.a(CellularCallingRepository.class), null, null), (MlhgRepository) scope.b(hz2.a(MlhgRepository.class), null, null));
    }
}
