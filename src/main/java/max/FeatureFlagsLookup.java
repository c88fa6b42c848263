package max;

public final class FeatureFlagsLookup extends LambdaBase implements DeferredAction {
    public final InjectionComponent component;

    public FeatureFlagsLookup(InjectionComponent component, InjectionQualifier qualifier, DeferredAction parameters) {
        super(0);
        this.component = component;
    }

    /**
     * Resolves CosSettings from the component's own scope when it is scoped, otherwise from the
     * Koin root scope.
     */
    @Override
    public final Object invoke() {
        InjectionComponent component = this.component;
        return (component instanceof ScopedInjectionComponent ? ((ScopedInjectionComponent) component).getScope() : component.getKoin().scopeRegistry.rootScope).get(ClassRefs.kotlinClass(CosSettings.class), null, null);
    }
}
