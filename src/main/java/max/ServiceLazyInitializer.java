/*
 * Zero-argument function that resolves ChatLookupUtils from Koin on each invoke, using the
 * component's own scope if it has one and the root scope otherwise. MeetingUpliftManager wraps it
 * in a lazy so the lookup runs once.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class ServiceLazyInitializer extends Lambda implements Function0 {

    public final KoinComponent koinComponent;

    /**
     * The qualifier and function arguments are not stored; the lookup always passes null for both.
     */
    public ServiceLazyInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        super(0);
        this.koinComponent = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.koinComponent;
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ChatLookupUtils.class), null, null);
    }
}
