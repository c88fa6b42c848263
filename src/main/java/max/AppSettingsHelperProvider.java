package max;

/**
 * Returns a new AppSettingsHelper with no constructor dependencies; scope and arg are only
 * checked.
 */
public final class AppSettingsHelperProvider extends at1 implements dy0 {
    public static final AppSettingsHelperProvider INSTANCE = new AppSettingsHelperProvider();

    public AppSettingsHelperProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new AppSettingsHelper();
    }
}
