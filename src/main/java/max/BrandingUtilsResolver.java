package max;

/**
 * Resolves the branding utilities from the Koin scope.
 */
public final class BrandingUtilsResolver extends LambdaBase implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent component = this.koinComponent;
        // Uses the component's own scope if it is a ScopeOwner, otherwise the Koin root scope.
        return (component instanceof ScopeOwner
                ? ((ScopeOwner) component).getScope()
                : component.getKoin().scopeRegistry.rootScope)
                .get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
    }

    /**
     * qualifier and parameters are ignored; the lookup passes nulls.
     */
    public BrandingUtilsResolver(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = component;
    }
}
