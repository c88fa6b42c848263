/*
 * Supplies Android's AccountManager to Koin: invoke takes the scope and a parameters holder and
 * null-checks both. It then returns AccountManager.get for the Context that
 * MiscUtilsKt.resolveContext finds in the scope.
 */
package max;

import android.accounts.AccountManager;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class AccountManagerDefinition extends Lambda implements Function2 {
    /**
     * The class has no fields, so one instance can serve every call.
     */
    public static final AccountManagerDefinition INSTANCE = new AccountManagerDefinition();

    public AccountManagerDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return AccountManager.get(MiscUtilsKt.resolveContext($this$single));
    }
}
