/*
 * Supplies a BrandingUtils instance from Koin when invoked, so it can serve as a lazy initializer.
 * A component that owns a scope resolves the instance from that scope, and any other component
 * resolves it from the Koin root scope. The qualifier and the second function given to the
 * constructor are not stored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class ComponentProvider extends Lambda implements Function0 {
    public final KoinComponent $receiver;

    public ComponentProvider(KoinComponent $receiver, Qualifier qualifier, Function0 function0) {
        super(0);
        this.$receiver = $receiver;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.$receiver;
        // No qualifier and no parameters are passed, so the default BrandingUtils definition is
        // returned.
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
    }
}
