package max;

public final class PpsStoreLazyProvider extends LambdaBase implements Function0 {

    public final KoinComponent component;

    public PpsStoreLazyProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = koinComponent;
    }

    /**
     * Resolves PpsStore from the component's own scope if it is a ScopeOwner, otherwise from the
     * root scope. Qualifier and parameters are never stored or used.
     */
    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        return (koinComponent instanceof ScopeOwner ? ((ScopeOwner) koinComponent).getScope() : koinComponent.getKoin().scopeRegistry.rootScope)
                .get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
    }
}
