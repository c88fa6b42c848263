package max;

// Lazily resolves the CellularCallingRepository from the Koin scope.
public final class ConfigLookup extends LambdaBase implements Function0 {
    @Override
    public final Object get() {
        MailboxSticky.Entry.Companion companion = MailboxSticky.Entry.companion;
        // The lookup uses the entry companion, so the constructor's component, qualifier and
        // parameters have no effect on which instance is returned.
        return ((Object) companion instanceof ScopeOwner ? ((ScopeOwner) (Object) companion).getScope() : KoinComponent.Defaults.getKoin(companion).scopeRegistry.rootScope).get(Reflection.getOrCreateKotlinClass(CellularCallingRepository.class), null, null);
    }

    public ConfigLookup(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
    }
}
