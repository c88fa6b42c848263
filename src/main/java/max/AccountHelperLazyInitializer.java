package max;

public final class AccountHelperLazyInitializer extends LambdaBase implements NullaryFunction {
    public final KoinComponent $this_inject;

    public AccountHelperLazyInitializer(KoinComponent koinComponent, Qualifier qualifier, NullaryFunction parameters) {
        super(0);
        this.$this_inject = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.$this_inject;
        // AccountHelper comes from the owner's scope when the component is a ScopeOwner, otherwise
        // from its Koin.
        return (koinComponent instanceof ScopeOwner ? ((ScopeOwner) koinComponent).getScope() : koinComponent.getKoin().a.d).b(Reflection.a(AccountHelper.class), null, null);
    }
}
