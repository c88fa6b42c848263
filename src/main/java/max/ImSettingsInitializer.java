package max;

/**
 * Lazy initializer that resolves BrandingUtils from Koin. The qualifier and function arguments are
 * ignored.
 */
public final class ImSettingsInitializer extends Lambda implements Function0 {
    public final KoinComponent component;

    public ImSettingsInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        super(0);
        this.component = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        // Prefers the component's own scope when it is a ScopeOwner.
        Scope scope = koinComponent instanceof ScopeOwner ? ((ScopeOwner) koinComponent).getScope() : koinComponent.getKoin().a.d;

        return scope.b(Reflection.a(BrandingUtils.class), null, null);
    }
}
