/*
 * Assembles a NativeContactsQueryHelper from a Context given by MiscUtilsKt.resolveContext and
 * from three collaborators resolved from the scope: PhoneNumberFormatter, AnalyticsTracker and
 * ContactsAccountsHelper.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NativeContactsQueryHelperProvider extends Lambda implements Function2 {
    public static final NativeContactsQueryHelperProvider INSTANCE = new NativeContactsQueryHelperProvider();

    public NativeContactsQueryHelperProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments resolve in the order Context, PhoneNumberFormatter, AnalyticsTracker,
        // ContactsAccountsHelper. Each lookup goes by type with no qualifier or parameters, and an
        // exception at any step leaves the helper unbuilt.
        return new NativeContactsQueryHelper(MiscUtilsKt.resolveContext(scope), (PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), (ContactsAccountsHelper) scope.get(Reflection.getOrCreateKotlinClass(ContactsAccountsHelper.class), null, null));
    }
}
