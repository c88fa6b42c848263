package max;

public final class ContextHolderDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ContextHolderDefinition INSTANCE = new ContextHolderDefinition();

    public ContextHolderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // ContactsStore depends only on the context resolved from the scope. The parameters holder
        // is null-checked but unused.
        return new ContactsStore(MiscUtilsKt.resolveContext(scope));
    }
}
