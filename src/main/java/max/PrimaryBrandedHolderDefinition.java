package max;

/**
 * Builds the primary branded holder around the scope's BrandingUtils.
 */
public final class PrimaryBrandedHolderDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final PrimaryBrandedHolderDefinition INSTANCE = new PrimaryBrandedHolderDefinition();

    public PrimaryBrandedHolderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Primary, secondary and restarting holders each take this same single BrandingUtils
        // lookup.
        return new BrandedInstanceHolder.PrimaryBrandedHolder((BrandingUtils) scope2.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
