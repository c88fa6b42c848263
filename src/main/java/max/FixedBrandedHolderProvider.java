package max;

/**
 * Builds the FixedBrandedHolder variant of SwitchableBrandedHolder from the scope's BrandingUtils;
 * arg is only checked.
 */
public final class FixedBrandedHolderProvider extends at1 implements dy0 {
    public static final FixedBrandedHolderProvider INSTANCE = new FixedBrandedHolderProvider();

    public FixedBrandedHolderProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new BrandedInstanceHolder.SwitchableBrandedHolder.FixedBrandedHolder((BrandingUtils) scope.b(hz2.a(BrandingUtils.class), null, null));
    }
}
