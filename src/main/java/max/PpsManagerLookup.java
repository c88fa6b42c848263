package max;

public final class PpsManagerLookup extends LambdaBase implements DeferredAction {
    public final InjectionComponent component;

    public PpsManagerLookup(InjectionComponent component, InjectionQualifier qualifier, DeferredAction parameters) {
        super(0);
        this.component = component;
    }

    /**
     * Resolves PpsStore from the component's own scope when it is scoped, otherwise from the Koin
     * root scope.
     */
    @Override
    public final Object invoke() {
        InjectionComponent component = this.component;
        return (component instanceof ScopedInjectionComponent ? ((ScopedInjectionComponent) component).getScope() : component.getKoin().scopeRegistry.rootScope).get(ClassRefs.kotlinClass(PpsStore.class), null, null);
    }
}
