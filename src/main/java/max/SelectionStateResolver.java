package max;

/**
 *
 * Resolves a selection state from {@code component}
 *
 */
public final class SelectionStateResolver extends LambdaBase implements Function0 {
    public final KoinComponent component;
    public SelectionStateResolver(KoinComponent component, Qualifier qualifier, Function0 block) {
        super(0);
        this.component = component;
    }

    @Override public final Object invoke() {
        KoinComponent koinComponent = component;
        return (component instanceof ScopeOwner)
            ? ((ScopeOwner) koinComponent).getScope().get(Reflection.getOrCreateKotlinClass(ImManager.class), null, null)
            : koinComponent.getKoin().scopeRegistry.rootScope.get(Reflection.getOrCreateKotlinClass(ImManager.class), null, null);
    }
}
