package max;

public final class AccountManagerInitializer extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    /**
     * Qualifier and parameters are ignored. Only the component is kept.
     */
    public AccountManagerInitializer(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = component;
    }

    /**
     * Resolves AccountHelper from the owner's scope when it is a ScopeOwner, otherwise from the
     * Koin root scope.
     */
    @Override
    public final Object invoke() {
        Scope scope;
        KoinComponent component = koinComponent;
        if (component instanceof ScopeOwner) {
            scope = ((ScopeOwner) component).getScope();
        } else {
            scope = component.getKoin().registry.rootScope;
        }
        return scope.get(Reflection.getOrCreateKotlinClass(AccountHelper.class), null, null);
    }
}
