/*
 * Builds WhatsNewPreferences from an AppVersionInfo and a StartupSettings resolved from the Koin
 * scope, in that order; the parameters holder is only null-checked.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class WhatsNewPreferencesDefinition extends Lambda implements Function2 {
    public static final WhatsNewPreferencesDefinition INSTANCE = new WhatsNewPreferencesDefinition();

    public WhatsNewPreferencesDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder parametersHolder = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Both lookups are by type with no qualifier; a missing definition for either makes get
        // throw, and if StartupSettings is the missing one, the AppVersionInfo lookup has already
        // run.
        return new WhatsNewPreferences((AppVersionInfo) scope2.get(Reflection.getOrCreateKotlinClass(AppVersionInfo.class), null, null), (StartupSettings) scope2.get(Reflection.getOrCreateKotlinClass(StartupSettings.class), null, null));
    }
}
