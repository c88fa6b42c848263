/*
 * Resolves a GroupContactManager from Koin for a given component, for use as a lazy initializer.
 * It takes the component's own scope when the component is a scope component, and otherwise the
 * root scope of its Koin instance. The lookup passes null for both the qualifier and the
 * parameters.
 */
package max;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class ScopeInitializer extends Lambda<Object> implements Function0<Object> {
    public final KoinComponent component;

    public ScopeInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0<? extends ParametersHolder> function0) {
        // Arity 0 matches Function0, because invoke takes no arguments.
        super(0);
        component = koinComponent;
    }

    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        return ((koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(GroupContactManager.class), null, null));
    }
}
