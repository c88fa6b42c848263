package max;

/**
 * Produces a new AppStateHolder with no constructor arguments. Only the scope and parameter null
 * checks run first.
 */
public final class AppStateHolderDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final AppStateHolderDefinition INSTANCE = new AppStateHolderDefinition();

    public AppStateHolderDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            return new AppStateHolder();
        }
}
