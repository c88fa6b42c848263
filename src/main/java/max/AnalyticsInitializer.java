/*
 * Lazily supplies a CallStatsReporter. When invoked, it resolves one from the stored component's
 * own scope if that component is a KoinScopeComponent, or else from the Koin root scope. It uses
 * no qualifier or parameters, and only the component passed to the constructor is stored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class AnalyticsInitializer extends Lambda implements Function0
{
    public AnalyticsInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters)
    {
        super(0);
        this.koinComponent = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.koinComponent;
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent)component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(CallStatsReporter.class), null, null);
    }

    public final KoinComponent koinComponent;
}
