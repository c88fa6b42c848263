/*
 * Resolves the AnalyticsTracker from Koin each time it is invoked, for use as a lazy initializer.
 * It looks in the component's own scope when the component is a KoinScopeComponent, and otherwise
 * in the Koin root scope.
 */
package max;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.functions.Function0;

public final class AnalyticsLazyInit extends Lambda implements Function0 {
    public final KoinComponent $this_inject;

    public AnalyticsLazyInit(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_inject = component;
    }

    @Override
    public final Object invoke() {
        KoinComponent owner = this.$this_inject;
        Scope scope;
        if (owner instanceof KoinScopeComponent)
            scope = ((KoinScopeComponent) owner).getScope();
        else
            scope = owner.getKoin().getScopeRegistry().getRootScope();
        // The lookup is by class alone, with null qualifier and null parameters.
        return scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
    }
}
