package max;

/**
 * Resolves CallStatsReporter from the component's own scope when it is a ScopeOwner, otherwise
 * through getKoin(). The qualifier and parameters are ignored.
 */
public final class AnalyticsInitializer extends LambdaBase implements Function0
{
    public AnalyticsInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters)
    {
        super(0);
        this.koinComponent = koinComponent;
    }

    @Override
    public final Object j() {
        KoinComponent component = this.koinComponent;
        return (component instanceof ScopeOwner ? ((ScopeOwner)component).getScope() : component.getKoin().a.d)
            .b(Reflection.a(CallStatsReporter.class), null, null);
    }

    public final KoinComponent koinComponent;
}
