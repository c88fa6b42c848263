package max;

/**
 * Wraps whatever SharedState the scope returns. UsageStatisticsRepositoryDefinition resolves the
 * same type.
 */
public final class SharedStateHolderDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final SharedStateHolderDefinition INSTANCE = new SharedStateHolderDefinition();

    public SharedStateHolderDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        return new SharedStateHolder((SharedState) scope.get(Reflection.kotlinClassOf(SharedState.class), null, null));
        }
}
