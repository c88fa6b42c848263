package max;

/**
 * Resolves the NativeTelephony model from the owner's scope, or from the root Koin scope.
 */
public final class UpliftStateProvider extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    /**
     * A ScopeOwner resolves from its own scope. Any other component resolves from the root Koin
     * scope, on every call.
     */
    @Override
    public final Object invoke() {
        KoinComponent koinOwnerComponent = koinComponent;

        if (koinOwnerComponent instanceof ScopeOwner) {
            Scope scope = ((ScopeOwner)koinOwnerComponent).getScope();
            return scope.get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null);
        } else {
            Scope scope = koinOwnerComponent.getKoin().scopeRegistry.rootScope;
            return scope.get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null);
        }
    }

    /**
     * Arity 0 matches Function0. Only the component is kept.
     */
    public UpliftStateProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 lazyInject) {
        super(0);
        this.koinComponent = koinComponent;
    }
}
