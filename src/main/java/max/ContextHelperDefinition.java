package max;

/**
 * Produces a ContextBinder around the context resolved from the scope.
 */
public final class ContextHelperDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ContextHelperDefinition INSTANCE = new ContextHelperDefinition();

    public ContextHelperDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            return new ContextBinder(MiscUtilsKt.resolveContext(scope));
        }
}
