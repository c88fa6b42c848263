package max;

/**
 * Builds ContactsSyncService2 with the fixed arguments null and 1. Nothing is taken from the
 * scope.
 */
public final class ContactsSyncServiceDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ContactsSyncServiceDefinition INSTANCE = new ContactsSyncServiceDefinition();

    public ContactsSyncServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ContactsSyncService2(null, 1);
    }
}
