/*
 * Supplies Koin with a new SetupStateStore built with no arguments, the type
 * AccountSetupHelperFactoryDefinition resolves from the scope when building an AccountSetupHelper.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class SetupStateStoreDefinition extends Lambda<SetupStateStore> implements Function2<Scope, ParametersHolder, SetupStateStore> {
    public static final SetupStateStoreDefinition INSTANCE = new SetupStateStoreDefinition();

    public SetupStateStoreDefinition() {
        super(2);
    }

    @Override
    public final SetupStateStore invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Neither the scope nor the parameters feed into the new object.
        return new SetupStateStore();
    }
}
