package max;

/**
 * Resolves TimedValue from the component's own scope if it is a ScopeOwner, otherwise from the
 * root Koin scope.
 */
public final class SettingsStoreLazy extends LambdaBase implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent2 = this.koinComponent;
        return (koinComponent2 instanceof ScopeOwner ? ((ScopeOwner) koinComponent2).getScope() : koinComponent2.getKoin().a.d).get(Reflection.getOrCreateKotlinClass(TimedValue.class), null, null);
    }

    /**
     * The qualifier and the parameters function are accepted but not used.
     */
    public SettingsStoreLazy(KoinComponent koinComponent2, Qualifier qualifier, Function0 function0) {
        super(0);
        this.koinComponent = koinComponent2;
    }
}
