/*
 * A zero-argument initializer that resolves ChatPreferences through Koin for its component.
 * ContactSelectionHandler keeps it in a synchronized Lazy and casts the result in
 * getSelectionState, so the lookup runs on first access.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

/**
 *
 * Resolves a selection state from {@code component}
 *
 */
public final class SelectionStateResolver extends Lambda implements Function0 {
    public final KoinComponent component;
    /**
     * The qualifier and block arguments are not kept, and the lookup passes null for both.
     */
    public SelectionStateResolver(KoinComponent component, Qualifier qualifier, Function0 block) {
        super(0);
        this.component = component;
    }

    @Override public final Object invoke() {
        KoinComponent koinComponent = component;
        // Uses the component's own scope when it is a KoinScopeComponent, and otherwise the root
        // scope.
        return (component instanceof KoinScopeComponent)
            ? ((KoinScopeComponent) koinComponent).getScope().get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null)
            : koinComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null);
    }
}
