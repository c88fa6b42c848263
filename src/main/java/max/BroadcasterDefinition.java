package max;

/**
 * Produces a Broadcaster through its create method rather than a constructor, passing the context
 * resolved from the scope.
 */
public final class BroadcasterDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final BroadcasterDefinition INSTANCE = new BroadcasterDefinition();

    public BroadcasterDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            return Broadcaster.create(MiscUtilsKt.resolveContext(scope));
        }
}
