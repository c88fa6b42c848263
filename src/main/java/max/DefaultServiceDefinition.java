package max;

public final class DefaultServiceDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final DefaultServiceDefinition INSTANCE = new DefaultServiceDefinition();

    public DefaultServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // FileTransferStatusText has no constructor dependencies, so the scope and parameters are
        // read only by the null checks.
        return new FileTransferStatusText();
    }
}
