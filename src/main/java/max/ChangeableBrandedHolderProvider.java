package max;

/**
 * Builds a ChangeableBrandedHolder from the scope's BrandingUtils; arg is only checked, never
 * passed on.
 */
public final class ChangeableBrandedHolderProvider extends at1 implements dy0 {
    public static final ChangeableBrandedHolderProvider INSTANCE = new ChangeableBrandedHolderProvider();

    public ChangeableBrandedHolderProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new BrandedInstanceHolder.SwitchableBrandedHolder.ChangeableBrandedHolder((BrandingUtils) scope.b(hz2.a(BrandingUtils.class), null, null));
    }
}
