/*
 * Supplies Koin with a DeviceState built from the Context obtained via
 * MiscUtilsKt.resolveContext(scope).
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceStateDefinition extends Lambda<DeviceState> implements Function2<Scope, ParametersHolder, DeviceState> {
    public static final DeviceStateDefinition INSTANCE = new DeviceStateDefinition();

    public DeviceStateDefinition() {
        // Arity 2 for the Lambda base.
        super(2);
    }

    @Override
    public final DeviceState invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The parameters holder only passes the null check above; nothing from it reaches the
        // constructor.
        return new DeviceState(MiscUtilsKt.resolveContext(scope));
    }
}
