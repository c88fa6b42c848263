/*
 * Supplies Koin with a CallbackNumbersSetting built from the scope's Context and the
 * AccountService held in the static App.koinApp field, which is read directly rather than resolved
 * from the scope.
 */
package max;

import android.content.Context;

import com.cysadex.global.App;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackNumbersSettingDefinition extends Lambda<CallbackNumbersSetting> implements Function2<Scope, ParametersHolder, CallbackNumbersSetting> {
    public static final CallbackNumbersSettingDefinition INSTANCE = new CallbackNumbersSettingDefinition();

    public CallbackNumbersSettingDefinition() {
        super(2);
    }

    @Override
    public final CallbackNumbersSetting invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        Object obj = CallbackNumbersSetting.LOG;
        // Resolved before the static field is read, so a scope failure surfaces before the null
        // check below.
        Context resolveContext = MiscUtilsKt.resolveContext(scope);
        App.Companion companion = App.Companion;
        AccountService notificationCenter = App.koinApp;
        // Throws NullPointerException if App.koinApp is still null when this definition runs.
        Intrinsics.checkNotNull(notificationCenter);
        return new CallbackNumbersSetting(resolveContext, notificationCenter);
    }
}
