package max;

import android.accounts.AccountManager;

/**
 * Lazy initializer for AccountHelper's AccountManager.
 */
public final class AccountManagerProvider extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent koinOwnerComponent = koinComponent;

        // A ScopeOwner resolves from its own scope. Any other component resolves from the root
        // Koin scope.
        if (koinOwnerComponent instanceof ScopeOwner) {
            Scope scope = ((ScopeOwner)koinOwnerComponent).getScope();
            return scope.get(Reflection.getOrCreateKotlinClass(AccountManager.class), null, null);
        } else {
            Scope scope = koinOwnerComponent.getKoin().scopeRegistry.rootScope;
            return scope.get(Reflection.getOrCreateKotlinClass(AccountManager.class), null, null);
        }
    }

    public AccountManagerProvider(KoinComponent koinComponent, Qualifier qualifier,
                           Function0 lazyInject) {
        super(0);
        this.koinComponent = koinComponent;
    }
}
