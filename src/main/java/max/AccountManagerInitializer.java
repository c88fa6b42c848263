/*
 * Supplies the AccountHelper held by Koin when the lazy holder first asks for it. invoke looks in
 * the component's own scope if it has one, and otherwise in the root scope of the component's Koin
 * container.
 */
package max;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.scope.Scope;
import org.koin.core.component.KoinComponent;

public final class AccountManagerInitializer extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    /**
     * The qualifier and parameters arguments are accepted but not stored, and the lookup in invoke
     * passes null for both.
     */
    public AccountManagerInitializer(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = component;
    }

    @Override
    public final Object invoke() {
        Scope scope;
        KoinComponent component = koinComponent;
        if (component instanceof KoinScopeComponent) {
            scope = ((KoinScopeComponent) component).getScope();
        } else {
            scope = component.getKoin().getScopeRegistry().getRootScope();
        }
        return scope.get(Reflection.getOrCreateKotlinClass(AccountHelper.class), null, null);
    }
}
