package max;

/**
 * Produces an AssetHelper with no constructor arguments. Only the null checks run before it.
 */
public final class AssetHelperDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final AssetHelperDefinition INSTANCE = new AssetHelperDefinition();

    public AssetHelperDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        return new AssetHelper();
        }
}
