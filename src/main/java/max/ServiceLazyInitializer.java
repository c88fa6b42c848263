package max;

public final class ServiceLazyInitializer extends LambdaBase implements Function0 {

    public final KoinComponent koinComponent;

    /**
     * The qualifier and function0 arguments are ignored.
     */
    public ServiceLazyInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        super(0);
        this.koinComponent = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.koinComponent;
        // Resolves from the component's own scope when it is a ScopeOwner, otherwise through its
        // Koin instance.
        return (koinComponent instanceof ScopeOwner ? ((ScopeOwner) koinComponent).getScope() : koinComponent.getKoin().a.d).b(Reflection.a(ChatLookupUtils.class), null, null);
    }
}
