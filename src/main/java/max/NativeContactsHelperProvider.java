/*
 * Builds a NativeContactsHelper from a Context obtained by MiscUtilsKt.resolveContext, plus the
 * ContactsRepository and AnalyticsTracker resolved by type from the scope.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NativeContactsHelperProvider extends Lambda implements Function2 {
    public static final NativeContactsHelperProvider INSTANCE = new NativeContactsHelperProvider();

    public NativeContactsHelperProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Evaluation runs left to right: Context, then ContactsRepository, then AnalyticsTracker.
        // The first exception stops construction, and no parameter values are consulted.
        return new NativeContactsHelper(MiscUtilsKt.resolveContext(scope), (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null));
    }
}
