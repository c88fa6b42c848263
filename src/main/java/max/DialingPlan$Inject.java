/*
 * Zero-argument Kotlin function that DialingPlan wraps in a synchronized Lazy, so the
 * RawCosRepository lookup happens on first use instead of at construction.
 */
package max;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

// Resolves the RawCosRepository lazily from the component's scope, or the root scope otherwise
public final class DialingPlan$Inject extends Lambda implements Function0 {
    public final KoinComponent owner;

    /**
     * The qualifier and parameters arguments are not kept; invoke passes null for both to the
     * scope lookup.
     */
    public DialingPlan$Inject(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        owner = component;
    }

    @Override // max.Function0
    public final Object invoke() {
        KoinComponent component = owner;
        // Each call does a fresh lookup; reuse of the result comes from the Lazy wrapper in
        // DialingPlan.
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(RawCosRepository.class), null, null);
    }
}
