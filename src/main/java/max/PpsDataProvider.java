package max;

/**
 * Resolves PpsStore from the component's own scope when it is a ScopeOwner, otherwise through its
 * Koin instance.
 */
public final class PpsDataProvider extends LambdaBase implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent component = koinComponent;
        return (component instanceof ScopeOwner ? ((ScopeOwner) component).getScope() : component.getKoin().a.d)
                .b(Reflection.a(PpsStore.class), null, null);
    }

    /**
     * qualifier and parameters are accepted but not used.
     */
    public PpsDataProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = koinComponent;
    }
}
