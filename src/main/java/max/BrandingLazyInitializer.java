package max;

public final class BrandingLazyInitializer extends LambdaBase implements Function0 {
    public final /* synthetic */ KoinComponent component;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        // Resolves BrandingUtils from the component's own scope when it is a ScopeOwner, and
        // otherwise through its Koin instance.
        return (koinComponent instanceof ScopeOwner ? ((ScopeOwner) koinComponent).getScope() : koinComponent.getKoin().a.d).b(
                Reflection.a(BrandingUtils.class),
                null,
                null
        );
    }

    public BrandingLazyInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        super(0);
        this.component = koinComponent;
    }
}
