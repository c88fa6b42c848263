package max;

import com.cysadex.common.ForegroundTracker;

/**
 * Lazy initializer for ForegroundTracker. It uses the receiver's own scope when the receiver is a
 * ScopeOwner, otherwise the scope reached through getKoin().
 */
public final class ForegroundTrackerProvider extends LambdaBase implements Function0 {
    public final KoinComponent $receiver;

    /**
     * The qualifier and function0 arguments are not stored.
     */
    public ForegroundTrackerProvider(KoinComponent $receiver, Qualifier qualifier, Function0 function0) {
        super(0);
        this.$receiver = $receiver;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.$receiver;
        return (component instanceof ScopeOwner ? ((ScopeOwner) component).getScope() : component.getKoin().a.d)
                .b(Reflection.a(ForegroundTracker.class), null, null);
    }
}
