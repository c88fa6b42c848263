/*
 * Lazy initializer that fetches PpsStore from Koin for a component. It uses the component's own
 * scope when it is a KoinScopeComponent and the root scope otherwise. CosSettings uses it to fill
 * its PpsStore lazy.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class PpsDataProvider extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent component = koinComponent;
        // Looked up by class only; the qualifier and parameters given to the constructor play no
        // part.
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
    }

    public PpsDataProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = koinComponent;
    }
}
