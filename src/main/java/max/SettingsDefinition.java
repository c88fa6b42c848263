/*
 * Builds a SasAnalytics for Koin from a ServiceClient resolved from the scope.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class SettingsDefinition extends Lambda implements Function2 {
    public static final SettingsDefinition INSTANCE = new SettingsDefinition();

    public SettingsDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Object obj = SasAnalytics.Companion;
        // The ServiceClient lookup carries parameters: a ParamsFactory built from this scope,
        // which Koin hands to whichever definition supplies ServiceClient.
        return new SasAnalytics((ServiceClient) scope.get(Reflection.getOrCreateKotlinClass(ServiceClient.class), null, new ParamsFactory(scope)));
    }
}
