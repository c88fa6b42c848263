package max;

/**
 * Lazy initializer for BrandingUtils. It looks up the scope the same way ForegroundTrackerProvider
 * does.
 */
public final class ComponentProvider extends LambdaBase implements Function0 {
    public final KoinComponent $receiver;

    public ComponentProvider(KoinComponent $receiver, Qualifier qualifier, Function0 function0) {
        super(0);
        this.$receiver = $receiver;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.$receiver;
        return (component instanceof ScopeOwner ? ((ScopeOwner) component).getScope() : component.getKoin().a.d)
                .b(Reflection.a(BrandingUtils.class), null, null);
    }
}
