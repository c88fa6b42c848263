/*
 * Resolves the ForegroundTracker from Koin when invoke runs. BaseListActivity wraps this in a
 * synchronized Lazy, so the lookup happens on the first read of foregroundTracker. The scope comes
 * from the component itself when it is scoped, and otherwise from the application-wide root scope.
 */
package max;

import com.cysadex.common.ForegroundTracker;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.scope.Scope;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;

/**
 * Supplies BaseListActivity.foregroundTracker. The qualifier and parameters are ignored and the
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
        // A scoped component looks in its own scope, so definitions bound to that scope are found.
        // Any other component uses the root scope.
        if ((targetInstance instanceof KoinScopeComponent))
            targetScope = ((KoinScopeComponent)targetInstance).getScope();
        else
            targetScope = targetInstance.getKoin().getScopeRegistry().getRootScope();
        // Koin throws if no ForegroundTracker definition exists in the chosen scope.
        return targetScope.get(Reflection.getOrCreateKotlinClass(ForegroundTracker.class), (Qualifier)null, (Function0)null);
    }
}
