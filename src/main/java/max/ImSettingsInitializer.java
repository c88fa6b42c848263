/*
 * A zero-argument function that fetches BrandingUtils from Koin, using the component's own scope
 * when it is a KoinScopeComponent and the root scope otherwise. ChatPreferences runs it through
 * its lazy settings field.
 */
package max;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.scope.Scope;
import org.koin.core.component.KoinComponent;

public final class ImSettingsInitializer extends Lambda implements Function0 {
    public final KoinComponent component;

    /**
     * The qualifier and function arguments are not stored, and the lookup passes null for both.
     */
    public ImSettingsInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        super(0);
        this.component = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        Scope scope = koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope();

        return scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
    }
}
