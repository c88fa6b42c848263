package max;

public final class KoinLazyProvider extends LambdaBase implements Function0 {
    public final KoinComponent owner;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.owner;
        Scope scope = koinComponent instanceof ScopeOwner ? ((ScopeOwner) koinComponent).getScope() : koinComponent.getKoin().scopeRegistry.rootScope;
        return scope.b(Reflection.a(ContactNumberUtils.class), null, null);
    }

    /**
     * Only the owner is stored; the qualifier and function0 are not kept.
     */
    public KoinLazyProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        super(0);
        this.owner = koinComponent;
    }
}
