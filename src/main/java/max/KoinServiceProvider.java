/*
 * Zero-argument function that resolves a ChatLookupUtils from Koin. It uses the component's own
 * scope when the component is a KoinScopeComponent, and the root scope of the component's Koin
 * otherwise. Every invoke call repeats that lookup; the qualifier and function arguments play no
 * part in it.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class KoinServiceProvider extends Lambda implements Function0 {
    public final KoinComponent component;

    public KoinServiceProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        super(0);
        this.component = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.component;
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(ChatLookupUtils.class), null, null);
    }
}
