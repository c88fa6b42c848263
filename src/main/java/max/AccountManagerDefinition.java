package max;

import android.accounts.AccountManager;

/**
 * Returns the platform AccountManager for the Context resolved from the scope instead of
 * constructing one.
 */
public final class AccountManagerDefinition extends LambdaBase implements Function2 {
    public static final AccountManagerDefinition INSTANCE = new AccountManagerDefinition();

    public AccountManagerDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return AccountManager.get(ContextResolver.resolveContext($this$single));
    }
}
