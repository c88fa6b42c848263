package max;

/**
 * Has no fields, so one shared INSTANCE is enough. Each call creates a new CallRatingSettings with
 * no dependencies.
 */
public final class CallRatingSettingsDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final CallRatingSettingsDefinition INSTANCE = new CallRatingSettingsDefinition();

    public CallRatingSettingsDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new CallRatingSettings();
    }
}
