package max;

/**
 * Produces a fresh ContactsSyncStateHolder, with no constructor arguments, each time invoke runs.
 */
public final class ContactsSyncStateHolderDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ContactsSyncStateHolderDefinition INSTANCE = new ContactsSyncStateHolderDefinition();

    public ContactsSyncStateHolderDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        return new ContactsSyncStateHolder();
        }
}
