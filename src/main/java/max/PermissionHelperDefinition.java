package max;

/**
 * Has no fields, so one shared INSTANCE is enough. Each call creates a new PermissionHelper with
 * no dependencies.
 */
public final class PermissionHelperDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final PermissionHelperDefinition INSTANCE = new PermissionHelperDefinition();

    public PermissionHelperDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new PermissionHelper();
    }
}
