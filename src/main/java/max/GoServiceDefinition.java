package max;

public final class GoServiceDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final GoServiceDefinition INSTANCE = new GoServiceDefinition();

    public GoServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // ClientUpgradeHandler has no constructor dependencies. The scope and parameters are only
        // null-checked.
        return new ClientUpgradeHandler();
    }
}
