package max;

/**
 * Supplies ContactDropdownAdapter.rosterRepository. The qualifier and parameters are ignored and
 * ImRosterRepository is looked up without them.
 */
public final class ContactDropdownFormatterProvider extends Lambda implements Function0 {
    public final KoinComponent component;

    public ContactDropdownFormatterProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = component;
    }

    @Override
    public final Object invoke() {
        Scope targetScope;
        KoinComponent targetInstance = component;
        // Scope components resolve from their own scope; anything else resolves through getKoin().
        if ((targetInstance instanceof KoinScopeComponent))
            targetScope = ((KoinScopeComponent)targetInstance).getScope();
        else
            targetScope = targetInstance.getKoin().a.d;
        return targetScope.get(Reflection.getOrCreateKotlinClass(ImRosterRepository.class), (Qualifier)null, (Function0)null);
    }
}
