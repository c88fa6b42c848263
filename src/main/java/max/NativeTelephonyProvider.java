package max;

/**
 * Returns a new NativeTelephony with no constructor dependencies; scope and arg are only checked.
 */
public final class NativeTelephonyProvider extends at1 implements dy0 {
    public static final NativeTelephonyProvider INSTANCE = new NativeTelephonyProvider();

    public NativeTelephonyProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new NativeTelephony();
    }
}
