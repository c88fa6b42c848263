package max;

/**
 * Produces a ForwardVoicemailFileRepository that depends only on the context resolved from the
 * scope.
 */
public final class ForwardVoicemailFileRepositoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ForwardVoicemailFileRepositoryDefinition INSTANCE = new ForwardVoicemailFileRepositoryDefinition();

    public ForwardVoicemailFileRepositoryDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            return new ForwardVoicemailFileRepository(MiscUtilsKt.resolveContext(scope));
        }
}
