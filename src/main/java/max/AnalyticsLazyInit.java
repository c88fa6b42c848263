package max;

/**
 * The qualifier and parameters passed to the constructor are discarded; only the component is
 * kept.
 */
public final class AnalyticsLazyInit extends LambdaBase implements Producer {
    public final DiComponent $this_inject;

    public AnalyticsLazyInit(DiComponent component, DiQualifier qualifier, Producer parameters) {
        super(0);
        this.$this_inject = component;
    }

    /**
     * Uses the component's own scope when it has one, otherwise the Koin root scope.
     */
    @Override
    public final Object invoke() {
        DiComponent owner = this.$this_inject;
        DiScope scope;
        if (owner instanceof ScopeOwner)
            scope = ((ScopeOwner) owner).getScope();
        else
            scope = owner.getKoin().scopeRegistry.rootScope;
        return scope.get(KotlinClasses.of(AnalyticsTracker.class), null, null);
    }
}
