/*
 * Lazy initializer that resolves EmergencyCallingRepository from Koin for its component on each
 * invoke. It uses the component's own scope if the component is a KoinScopeComponent, and the root
 * scope otherwise. LocationPermissionManager wraps it in a synchronized lazy, so there the lookup
 * runs once.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.scope.Scope;
import kotlin.reflect.KClass;
import org.koin.core.component.KoinComponent;

public final class SettingsLazyProvider extends Lambda implements Function0 {
    public final KoinComponent component;

    public SettingsLazyProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = component;
    }

    @Override
    public final Object invoke() {
        KoinComponent c = this.component;
        Scope scope = c instanceof KoinScopeComponent ? ((KoinScopeComponent)c).getScope() : c.getKoin().getScopeRegistry().getRootScope();
        KClass kotlinClass = Reflection.getOrCreateKotlinClass(EmergencyCallingRepository.class);
        return scope.get(kotlinClass, null, null);
    }
}
