package max;

public final class ConfigLazyInitializer extends LambdaBase implements NullaryFunction {
    public final KoinComponent $this_inject;

    public ConfigLazyInitializer(KoinComponent koinComponent, Qualifier qualifier, NullaryFunction parameters) {
        super(0);
        this.$this_inject = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.$this_inject;
        // BrandingUtils comes from the owner's own scope when the component is a ScopeOwner,
        // otherwise from the component's Koin.
        return (koinComponent instanceof ScopeOwner ? ((ScopeOwner) koinComponent).getScope() : koinComponent.getKoin().a.d).b(Reflection.a(BrandingUtils.class), null, null);
    }
}
