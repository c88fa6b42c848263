package max;

/**
 * Resolves NativeTelephony from the owner's scope if it is a ScopeOwner, otherwise from Koin. The
 * qualifier and parameters are ignored.
 */
public final class ChatManagerInitializer extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    public ChatManagerInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.koinComponent;
        return (component instanceof ScopeOwner ? ((ScopeOwner) component).getScope() : component.getKoin().a.d)
                .b(JvmClassMapping.a(NativeTelephony.class), null, null);
    }
}
