package max;

public final class LocationServiceLazyProvider extends LambdaBase implements Function0 {
    public final KoinComponent component;

    /**
     * The qualifier and parameters are accepted but ignored.
     */
    public LocationServiceLazyProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = component;
    }

    @Override
    public final Object invoke() {
        KoinComponent c = this.component;
        // Resolves from the component's own scope when it is a ScopeOwner, and from the Koin root
        // scope otherwise.
        Scope scope = c instanceof ScopeOwner ? ((ScopeOwner)c).getScope() : c.getKoin().scopeRegistry.rootScope;
        KClass kotlinClass = Reflection.getOrCreateKotlinClass(LocationServiceHolder.class);
        return scope.get(kotlinClass, null, null);
    }
}
