package max;

/**
 * Builds an IgnoredCallsRepository around the scope's Broadcaster. The parameters holder is
 * null-checked but never read.
 */
public final class ResolvedServiceDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ResolvedServiceDefinition INSTANCE = new ResolvedServiceDefinition();

    public ResolvedServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new IgnoredCallsRepository((Broadcaster) scope.get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null));
    }
}
