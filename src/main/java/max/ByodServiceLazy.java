/*
 * Resolves the NativeTelephony instance from Koin when invoked as a lazy initializer, looking in
 * the component's own scope when it has one and in the root scope otherwise.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class ByodServiceLazy extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent2 = this.koinComponent;
        return (koinComponent2 instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent2).getScope() : koinComponent2.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null);
    }

    /**
     * Only the component is stored; the lookup in invoke passes a null qualifier and no
     * parameters.
     */
    public ByodServiceLazy(KoinComponent koinComponent2, Qualifier qualifier, Function0 function0) {
        super(0);
        this.koinComponent = koinComponent2;
    }
}
