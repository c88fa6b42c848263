/*
 * Builds an ImRosterRepository from a Context given by MiscUtilsKt.resolveContext, together with
 * the ChatPreferences and ImHelper resolved from the scope.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ImRosterRepositoryProvider extends Lambda implements Function2 {
    public static final ImRosterRepositoryProvider INSTANCE = new ImRosterRepositoryProvider();

    public ImRosterRepositoryProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments evaluate left to right, so the Context is obtained before ChatPreferences and
        // ImHelper, and an exception from any of them aborts construction. The parameters holder
        // contributes nothing.
        return new ImRosterRepository(MiscUtilsKt.resolveContext(scope), (ChatPreferences) scope.get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null), (ImHelper) scope.get(Reflection.getOrCreateKotlinClass(ImHelper.class), null, null));
    }
}
