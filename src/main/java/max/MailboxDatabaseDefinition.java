package max;

/**
 * Builds a MailboxDatabase for the Context resolved from the scope. The parameters holder is only
 * null-checked.
 */
public final class MailboxDatabaseDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final MailboxDatabaseDefinition INSTANCE = new MailboxDatabaseDefinition();

    public MailboxDatabaseDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new MailboxDatabase(MiscUtilsKt.resolveContext(scope2));
    }
}
