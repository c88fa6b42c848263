/*
 * Supplies Koin with a CallingModeState that pairs the scope's Context with the AccountService in
 * the static App.koinApp field; supplied parameters are ignored.
 */
package max;

import android.content.Context;

import com.cysadex.global.App;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class CallingModeStateDefinition extends Lambda<CallingModeState> implements Function2<Scope, ParametersHolder, CallingModeState> {
    public static final CallingModeStateDefinition INSTANCE = new CallingModeStateDefinition();

    public CallingModeStateDefinition() {
        super(2);
    }

    @Override
    public final CallingModeState invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        Context resolveContext = MiscUtilsKt.resolveContext(scope);
        App.Companion companion = App.Companion;
        // Read from the static field rather than the scope, so this depends on App.koinApp having
        // been assigned earlier.
        AccountService notificationCenter = App.koinApp;
        // Fails with NullPointerException when that field is null.
        Intrinsics.checkNotNull(notificationCenter);
        return new CallingModeState(resolveContext, notificationCenter);
    }
}
