/*
 * Returns the CosSettings instance from Koin when invoked, and serves as a lazy initializer. The
 * lookup uses the component's own scope if it is a KoinScopeComponent and the root scope
 * otherwise. The qualifier and parameters arguments are accepted but not kept.
 */
package max;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.functions.Function0;

public final class FeatureFlagsLookup extends Lambda implements Function0 {
    public final KoinComponent component;

    public FeatureFlagsLookup(KoinComponent component, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = component;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.component;
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null);
    }
}
