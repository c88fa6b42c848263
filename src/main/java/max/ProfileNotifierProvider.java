package max;

/**
 * Returns a new ProfileNotifier on each call; it takes no constructor dependencies.
 */
public final class ProfileNotifierProvider extends at1 implements dy0 {
    public static final ProfileNotifierProvider INSTANCE = new ProfileNotifierProvider();

    public ProfileNotifierProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new ProfileNotifier();
    }
}
