package max;

/**
 * Produces a BrandedConfigStore. The holder is looked up by its nested ChangeableBrandedHolder
 * type, cast to BrandedInstanceHolder, and passed through BrandedInstanceHolder.omitted before
 * use.
 */
public final class BrandedConfigStoreDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final BrandedConfigStoreDefinition INSTANCE = new BrandedConfigStoreDefinition();

    public BrandedConfigStoreDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // Mask 7 leaves the remaining arguments at their defaults
            return new BrandedConfigStore(
                BrandedInstanceHolder.omitted((BrandedInstanceHolder) scope.get(Reflection.kotlinClassOf(BrandedInstanceHolder.SwitchableBrandedHolder.ChangeableBrandedHolder.class), null, null), false, null, null, 7, null),
                (BrandingUtils) scope.get(Reflection.kotlinClassOf(BrandingUtils.class), null, null)
            );
        }
}
