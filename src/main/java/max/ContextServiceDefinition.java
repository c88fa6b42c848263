package max;

public final class ContextServiceDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ContextServiceDefinition INSTANCE = new ContextServiceDefinition();

    public ContextServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // RingtonePicker is built from the context the scope resolves. No other dependency is
        // looked up.
        return new RingtonePicker(MiscUtilsKt.resolveContext(scope));
    }
}
