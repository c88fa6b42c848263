package max;

/**
 * Produces an IncomingCallFactory around the context resolved from the scope, checked under the
 * factory label.
 */
public final class IncomingCallFactoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final IncomingCallFactoryDefinition INSTANCE = new IncomingCallFactoryDefinition();

    public IncomingCallFactoryDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(it, "it");
            return new IncomingCallFactory(MiscUtilsKt.resolveContext(scope));
        }
}
