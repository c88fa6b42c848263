package max;

public final class KoinServiceLookup extends LambdaBase implements Function0 {
    public final KoinComponent component;

    public KoinServiceLookup(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        // Resolves ContactsSyncService2 from the component's own scope when it owns one, otherwise
        // from the Koin root scope.
        return (koinComponent instanceof ScopeOwner ? ((ScopeOwner) koinComponent).getScope() : koinComponent.getKoin().registry.rootScope).get(KotlinClasses.classOf(ContactsSyncService2.class), null, null);
    }
}
