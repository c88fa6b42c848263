package max;

/**
 * Resolves PpsStore from the owner's scope, or from the root scope. The qualifier and default
 * arguments are ignored.
 */
public final class SettingsProvider extends Lambda implements Function0 {
    public final KoinComponent owner;

    public SettingsProvider(KoinComponent owner, Qualifier qualifier, Function0 defaultValue) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = owner;
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().scopeRegistry.rootScope)
                .get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
    }
}
