package max;

/**
 * Resolves PpsDataFetcher from the owner's scope, or from the root scope. The qualifier and
 * default arguments are ignored.
 */
public final class PpsServiceProvider extends Lambda implements Function0 {
    public final KoinComponent owner;

    public PpsServiceProvider(KoinComponent owner, Qualifier qualifier, Function0 defaultValue) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = owner;
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().scopeRegistry.rootScope)
                .get(Reflection.getOrCreateKotlinClass(PpsDataFetcher.class), null, null);
    }
}
