package max;

/**
 * Produces a PpsDataFetcher from the TertiaryBrandedHolder binding, BrandingUtils and
 * AccountHelper. Unlike the config store and the OTP validator, this passes the holder without
 * omitted.
 */
public final class PpsDataFetcherDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final PpsDataFetcherDefinition INSTANCE = new PpsDataFetcherDefinition();

    public PpsDataFetcherDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            return new PpsDataFetcher(
                (BrandedInstanceHolder) scope.get(Reflection.kotlinClassOf(BrandedInstanceHolder.TertiaryBrandedHolder.class), null, null),
                (BrandingUtils) scope.get(Reflection.kotlinClassOf(BrandingUtils.class), null, null),
                (AccountHelper) scope.get(Reflection.kotlinClassOf(AccountHelper.class), null, null)
            );
        }
}
