package max;

/**
 * Resolves ContactDisplayUtils from the component's own scope when it is a ScopeOwner, otherwise
 * from the root Koin scope. The qualifier and parameters are ignored.
 */
public final class ContactDisplayUtilsProvider extends LambdaBase implements Function0 {
    public final KoinComponent $this_inject;

    public ContactDisplayUtilsProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_inject = component;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.$this_inject;
        if (component instanceof ScopeOwner) {
            return ((ScopeOwner) component).getScope().get(Reflection.getOrCreateKotlinClass(ContactDisplayUtils.class), null, null);
        }
        return component.getKoin().scopeRegistry.rootScope.get(Reflection.getOrCreateKotlinClass(ContactDisplayUtils.class), null, null);
    }
}
