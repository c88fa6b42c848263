package max;

/**
 * Builds the secondary branded holder around the scope's BrandingUtils.
 */
public final class SecondaryBrandedHolderDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final SecondaryBrandedHolderDefinition INSTANCE = new SecondaryBrandedHolderDefinition();

    public SecondaryBrandedHolderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // This uses the same BrandingUtils lookup as the primary and restarting holder
        // definitions.
        return new BrandedInstanceHolder.SecondaryBrandedHolder((BrandingUtils) scope2.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
