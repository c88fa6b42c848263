package max;

/**
 * Builds a ByodCallPreparer from ey.b applied to the scope; arg is only checked.
 */
public final class ByodCallPreparerProvider extends at1 implements dy0 {
    public static final ByodCallPreparerProvider INSTANCE = new ByodCallPreparerProvider();

    public ByodCallPreparerProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new ByodCallPreparer(ey.b(scope));
    }
}
