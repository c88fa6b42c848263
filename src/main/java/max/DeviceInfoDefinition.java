package max;

public final class DeviceInfoDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final DeviceInfoDefinition INSTANCE = new DeviceInfoDefinition();

    public DeviceInfoDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // ImManager is created with no arguments. The scope and parameters are only null-checked.
        return new ImManager();
    }
}
