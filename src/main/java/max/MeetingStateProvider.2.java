package max;

/**
 * Resolves the CallStateModel from the owner's scope, or from the root Koin scope.
 */
public final class MeetingStateProvider extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    /**
     * Resolves again on every call. Caching comes only from the lazy wrapper that holds this
     * provider.
     */
    @Override
    public final Object invoke() {
        KoinComponent koinOwnerComponent = koinComponent;

        if (koinOwnerComponent instanceof ScopeOwner) {
            Scope scope = ((ScopeOwner)koinOwnerComponent).getScope();
            return scope.get(Reflection.getOrCreateKotlinClass(CallStateModel.class), null, null);
        } else {
            Scope scope = koinOwnerComponent.getKoin().scopeRegistry.rootScope;
            return scope.get(Reflection.getOrCreateKotlinClass(CallStateModel.class), null, null);
        }
    }

    /**
     * Arity 0 matches Function0. Only the component is kept.
     */
    public MeetingStateProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 lazyInject) {
        super(0);
        this.koinComponent = koinComponent;
    }
}
