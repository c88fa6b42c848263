/*
 * Lazy initializer that looks up the CustomizationStore in Koin for the component it was created
 * with, using that component's own scope when it has one and the root scope otherwise.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class LazyLxServiceInitializer extends Lambda implements Function0 {
    public final KoinComponent $this_inject;

    /**
     * The qualifier and function arguments are ignored, so the lookup is always unqualified and
     * has no parameters.
     */
    public LazyLxServiceInitializer(KoinComponent componentCallbacks, Qualifier qualifier, Function0 function0) {
        super(0);
        this.$this_inject = componentCallbacks;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = $this_inject;
        return (component instanceof KoinScopeComponent
                ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CustomizationStore.class), null, null);
    }
}
