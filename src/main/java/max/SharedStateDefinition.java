package max;

/**
 * Produces a new SharedState with no dependencies. The scope and parameter holder are only checked
 * for null.
 */
public final class SharedStateDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final SharedStateDefinition INSTANCE = new SharedStateDefinition();

    public SharedStateDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        return new SharedState();
        }
}
