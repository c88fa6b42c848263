package max;

public final class JwClientProvider extends LambdaBase implements Function0 {
    public final KoinComponent component;

    public JwClientProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        super(0);
        this.component = koinComponent;
    }

    /**
     * Resolves Broadcaster from the component's own scope when it is a ScopeOwner, otherwise from
     * the Koin root scope, with no qualifier or parameters.
     */
    @Override
    public final Object invoke() {
        KoinComponent component = this.component;
        return (component instanceof ScopeOwner ? ((ScopeOwner) component).getScope() : component.getKoin().scopeRegistry.rootScope)
                .get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null);
    }
}
