package max;

/**
 * Returns a new SettingsViewModel with no dependencies; scope is checked under the
 * "$this$viewModel" label.
 */
public final class SettingsViewModelProvider extends at1 implements dy0 {
    public static final SettingsViewModelProvider INSTANCE = new SettingsViewModelProvider();

    public SettingsViewModelProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$viewModel");
        wg1.e(it, "it");
        return new SettingsViewModel();
    }
}
