package max;

/**
 * Builds a BrandedInstanceHolder.TertiaryBrandedHolder, not a switchable variant, from the scope's
 * BrandingUtils.
 */
public final class TertiaryBrandedHolderProvider extends at1 implements dy0 {
    public static final TertiaryBrandedHolderProvider INSTANCE = new TertiaryBrandedHolderProvider();

    public TertiaryBrandedHolderProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new BrandedInstanceHolder.TertiaryBrandedHolder((BrandingUtils) scope.b(hz2.a(BrandingUtils.class), null, null));
    }
}
