/*
 * Function0 given to a Kotlin Lazy, so that a KoinComponent resolves its Broadcaster only when it
 * is first read.
 */
package max;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.scope.Scope;
import org.koin.core.component.KoinComponent;

// Resolves the Broadcaster from the component's own scope, or from the root scope.
public final class LazyCallManagerInitializer extends Lambda implements Function0 {
    public final KoinComponent $this_inject;

    public LazyCallManagerInitializer(KoinComponent component, Qualifier qualifier, Function0 function0) {
        // The qualifier and function arguments are accepted but not stored, so the lookup is
        // always unqualified and made without parameters.
        super(0);
        this.$this_inject = component;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.$this_inject;
        // A KoinScopeComponent uses its own scope; any other component falls back to the root
        // scope of its Koin instance.
        Scope scope = koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope();
        return scope.get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null);
    }
}
