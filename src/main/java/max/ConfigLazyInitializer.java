/*
 * Resolves a BrandingUtils instance from Koin when invoked as a zero-argument function;
 * NavigationHelper wraps it in a synchronized lazy so the lookup runs on first access.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.functions.Function0;

public final class ConfigLazyInitializer extends Lambda implements Function0 {
    public final KoinComponent $this_inject;

    /**
     * Only the component is stored; qualifier and parameters go unused, and the lookup passes null
     * for both.
     */
    public ConfigLazyInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_inject = koinComponent;
    }

    @Override
    public final Object invoke() {
        // A scoped component resolves from its own scope, any other from the root scope.
        KoinComponent koinComponent = this.$this_inject;
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
    }
}
