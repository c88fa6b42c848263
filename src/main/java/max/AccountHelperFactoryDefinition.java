package max;

/**
 * Has no fields, so one shared INSTANCE is enough. Each call creates a new AccountHelper with no
 * dependencies.
 */
public final class AccountHelperFactoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final AccountHelperFactoryDefinition INSTANCE = new AccountHelperFactoryDefinition();

    public AccountHelperFactoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new AccountHelper();
    }
}
