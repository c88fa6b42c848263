package max;

/**
 * Has no fields, so one shared INSTANCE is enough. Each call creates a LogoutManager that needs no
 * dependencies.
 */
public final class LogoutManagerDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final LogoutManagerDefinition INSTANCE = new LogoutManagerDefinition();

    public LogoutManagerDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new LogoutManager();
    }
}
