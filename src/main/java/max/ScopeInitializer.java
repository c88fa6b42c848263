package max;

public final class ScopeInitializer extends Lambda implements Function0<Object> {
    public final KoinComponent component;

    public ScopeInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0<? extends ParametersHolder> function0) {
        super(0);
        component = koinComponent;
    }

    /**
     * Uses the component's own scope if it has one, otherwise Koin's root scope. The qualifier and
     * parameters given to the constructor are ignored.
     */
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        return ((koinComponent instanceof ScopeOwner ? ((ScopeOwner) koinComponent).getScope() : koinComponent.getKoin().scopeRegistry.rootScope).get(Reflection.getOrCreateKotlinClass(GroupContactManager.class), null, null));
    }
}
