package max;

/**
 * Resolves TimedValue from the component's own scope when it has one, otherwise through getKoin().
 * The qualifier and function arguments are ignored.
 */
public final class SettingsLazyInitializer extends LambdaBase implements Function0 {

    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.koinComponent;
        if (koinComponent instanceof ScopeOwner) {
            return ((ScopeOwner) koinComponent).getScope().b(Reflection.a(TimedValue.class), null, null);
        }
        return koinComponent.getKoin().a.d.b(Reflection.a(TimedValue.class), null, null);
    }

    public SettingsLazyInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        super(0);
        this.koinComponent = koinComponent;
    }
}
