package max;

public final class ProviderDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ProviderDefinition INSTANCE = new ProviderDefinition();

    public ProviderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Builds the nested QuinaryBrandedHolder from the BrandingUtils resolved in the scope. The
        // parameters holder is checked but not used.
        return new BrandedInstanceHolder.QuinaryBrandedHolder((BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
