/*
 * Builds a ContactsAccountsHelper from a Context produced by MiscUtilsKt.resolveContext, plus the
 * AccountHelper and ContactSettingsRepository resolved from the same scope.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ContactsAccountsHelperProvider extends Lambda implements Function2 {
    public static final ContactsAccountsHelperProvider INSTANCE = new ContactsAccountsHelperProvider();

    public ContactsAccountsHelperProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments evaluate left to right: the Context is resolved first, then AccountHelper,
        // then ContactSettingsRepository. An exception at any step prevents construction, and
        // nothing is taken from the parameters.
        return new ContactsAccountsHelper(MiscUtilsKt.resolveContext(scope), (AccountHelper) scope.get(Reflection.getOrCreateKotlinClass(AccountHelper.class), null, null), (ContactSettingsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null));
    }
}
