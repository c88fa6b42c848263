package max;

/**
 * Returns a new CosSettings with no constructor dependencies on each call.
 */
public final class CosSettingsProvider extends at1 implements dy0 {
    public static final CosSettingsProvider INSTANCE = new CosSettingsProvider();

    public CosSettingsProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new CosSettings();
    }
}
