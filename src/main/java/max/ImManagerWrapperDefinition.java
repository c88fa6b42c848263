package max;

/**
 * Wraps the ImManager resolved from the scope. If that lookup throws, no wrapper is created.
 */
public final class ImManagerWrapperDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ImManagerWrapperDefinition INSTANCE = new ImManagerWrapperDefinition();

    public ImManagerWrapperDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        return new ImManagerWrapper((ImManager) scope.get(Reflection.kotlinClassOf(ImManager.class), null, null));
        }
}
