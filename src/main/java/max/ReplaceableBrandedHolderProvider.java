package max;

/**
 * Same shape as the other switchable holder providers, but builds the ReplaceableBrandedHolder
 * variant from BrandingUtils.
 */
public final class ReplaceableBrandedHolderProvider extends at1 implements dy0 {
    public static final ReplaceableBrandedHolderProvider INSTANCE = new ReplaceableBrandedHolderProvider();

    public ReplaceableBrandedHolderProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new BrandedInstanceHolder.SwitchableBrandedHolder.ReplaceableBrandedHolder((BrandingUtils) scope.b(hz2.a(BrandingUtils.class), null, null));
    }
}
