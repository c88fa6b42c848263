/*
 * Zero-argument function behind PpsConfigurator's ppsServiceLazy. It resolves PpsDataFetcher from
 * the owner's own scope when the owner is a KoinScopeComponent, and from the Koin root scope
 * otherwise.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;

public final class PpsDataFetcherProvider extends Lambda implements Function0 {
    public final KoinComponent owner;

    /**
     * The qualifier and default value are ignored; only the owner is kept.
     */
    public PpsDataFetcherProvider(KoinComponent owner, Qualifier qualifier, Function0 defaultValue) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = owner;
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PpsDataFetcher.class), null, null);
    }
}
