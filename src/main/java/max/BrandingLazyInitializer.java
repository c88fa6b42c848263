/*
 * Resolves a BrandingUtils instance from Koin when a lazy value first calls invoke. The wrapped
 * component picks the scope: its own scope if it is a KoinScopeComponent, otherwise the root scope
 * of its Koin instance.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class BrandingLazyInitializer extends Lambda implements Function0 {
    public final /* synthetic */ KoinComponent component;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        // The lookup passes no qualifier and no parameters, so the scope returns its default
        // BrandingUtils definition.
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(
                Reflection.getOrCreateKotlinClass(BrandingUtils.class),
                null,
                null
        );
    }

    public BrandingLazyInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        // Arity 0 matches Function0, because invoke takes no arguments.
        super(0);
        this.component = koinComponent;
    }
}
