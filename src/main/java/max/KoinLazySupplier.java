/*
 * Zero-argument function that looks up a ContactDisplayUtils instance from Koin each time it is
 * invoked.
 */
package max;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public final class KoinLazySupplier extends Lambda implements Function0 {
    public final KoinComponent $this_inject;

    /**
     * The qualifier and parameters are accepted but not stored, so the lookup always passes null
     * for both.
     */
    public KoinLazySupplier(KoinComponent koinHolder, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_inject = koinHolder;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinHolder = this.$this_inject;
        // A holder that owns a scope resolves from that scope; any other holder falls back to
        // Koin's root scope.
        return (koinHolder instanceof KoinScopeComponent ? ((KoinScopeComponent) koinHolder).getScope() : koinHolder.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ContactDisplayUtils.class), null, null);
    }
}
