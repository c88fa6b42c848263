/*
 * Zero-argument Kotlin function that resolves a PpsStore from Koin, for use as a lazy initializer.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class CallServiceLazyInitializer extends Lambda implements Function0 {

    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.koinComponent;
        if (koinComponent instanceof KoinScopeComponent) {
            // A component with its own scope resolves the store from that scope, and any other
            // component falls back to the Koin root scope. Both lookups pass no qualifier and no
            // parameters.
            return ((KoinScopeComponent) koinComponent).getScope().get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
        }
        return koinComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
    }

    /**
     * The qualifier and parameter function are accepted but not stored, so lookups never use them.
     * super(0) gives the lambda an arity of zero.
     */
    public CallServiceLazyInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        super(0);
        this.koinComponent = koinComponent;
    }
}
