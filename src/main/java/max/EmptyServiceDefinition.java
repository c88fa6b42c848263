package max;

public final class EmptyServiceDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final EmptyServiceDefinition INSTANCE = new EmptyServiceDefinition();

    public EmptyServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // PersistentNotification has no constructor dependencies. Nothing is read from the scope
        // or the parameters.
        return new PersistentNotification();
    }
}
