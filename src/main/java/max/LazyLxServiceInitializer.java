package max;

public final class LazyLxServiceInitializer extends LambdaBase implements Function0 {
    public final KoinComponent $this_inject;

    public LazyLxServiceInitializer(KoinComponent componentCallbacks, Qualifier qualifier, Function0 function0) {
        super(0);
        this.$this_inject = componentCallbacks;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = $this_inject;
        // Resolve from the component's own scope when it has one, otherwise from the root scope of
        // its Koin instance.
        return (component instanceof ScopeOwner
                ? ((ScopeOwner) component).getScope()
                : component.getKoin().scopeRegistry.rootScope)
                .get(Reflection.getOrCreateKotlinClass(CustomizationStore.class), null, null);
    }
}
