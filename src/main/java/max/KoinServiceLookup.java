/*
 * Supplies the CoroutineDispatchers instance from Koin for the component it was built with;
 * MailboxCacheManager uses it as the initializer of a synchronized Lazy, so the lookup runs when
 * that value is first read.
 */
package max;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class KoinServiceLookup extends Lambda implements Function0 {
    public final KoinComponent component;

    public KoinServiceLookup(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = koinComponent;
    }

    @Override
    public final Object invoke() {
        // Each call repeats the lookup; any caching is up to the Lazy that wraps it.
        KoinComponent koinComponent = this.component;
        // Resolves CoroutineDispatchers from the component's own scope when it owns one, otherwise
        // from the Koin root scope.
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CoroutineDispatchers.class), null, null);
    }
}
