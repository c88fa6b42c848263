/*
 * Koin lookup that returns the AccountManager and serves as the initializer of AccountHelper's
 * lazy field. A component with its own scope resolves from that scope, and any other component
 * resolves from its Koin root scope. The lookup passes no qualifier and no parameters.
 */
package max;

import android.accounts.AccountManager;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class AccountManagerProvider extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent koinOwnerComponent = koinComponent;

        if (koinOwnerComponent instanceof KoinScopeComponent) {
            return ((KoinScopeComponent)koinOwnerComponent).getScope().get(Reflection.getOrCreateKotlinClass(AccountManager.class), null, null);
        } else {
            return koinOwnerComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(AccountManager.class), null, null);
        }
    }

    public AccountManagerProvider(KoinComponent koinComponent, Qualifier qualifier,
                           Function0 lazyInject) {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
        this.koinComponent = koinComponent;
    }
}
