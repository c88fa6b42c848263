package max;

import com.cysadex.common.ForegroundTracker;

/**
 * Supplies BaseActivity3.foregroundTracker. The qualifier and parameters are ignored and the
 * ForegroundTracker is looked up without them.
 */
public final class BaseActivityTrackerProvider extends Lambda implements Function0 {
    public final KoinComponent component;

    public BaseActivityTrackerProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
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
        return targetScope.get(Reflection.getOrCreateKotlinClass(ForegroundTracker.class), (Qualifier)null, (Function0)null);
    }
}
