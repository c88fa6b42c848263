/*
 * Lazy factory that fetches a BrandingUtils instance from Koin. invoke uses the component's own
 * scope when it is a KoinScopeComponent, and otherwise the Koin root scope, then resolves the type
 * there with no qualifier and no parameters. ByodRegisterWorkItem wraps it in a SYNCHRONIZED Lazy,
 * so the lookup succeeds at most once per work item.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

/**
 * Resolves the branding utilities from the Koin scope.
 */
public final class BrandingUtilsResolver extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent component = this.koinComponent;
        return (component instanceof KoinScopeComponent
                ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
    }

    /**
     * Only the component is kept; the qualifier and parameters arguments play no part in invoke.
     * super(0) declares a function of zero arguments.
     */
    public BrandingUtilsResolver(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = component;
    }
}
