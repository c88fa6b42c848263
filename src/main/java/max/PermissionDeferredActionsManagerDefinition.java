package max;

/**
 * Produces a PermissionDeferredActionsManager whose only dependency is the ContactsSyncService2
 * resolved from the scope. If that lookup throws, nothing is built.
 */
public final class PermissionDeferredActionsManagerDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final PermissionDeferredActionsManagerDefinition INSTANCE = new PermissionDeferredActionsManagerDefinition();

    public PermissionDeferredActionsManagerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            return new PermissionDeferredActionsManager((ContactsSyncService2) scope.get(Reflection.kotlinClassOf(ContactsSyncService2.class), null, null));
        }
}
