/*
 * Supplies Koin with a CallGroupsState built around the MlhgRepository resolved from the same
 * scope; supplied parameters are ignored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class CallGroupsStateDefinition extends Lambda<CallGroupsState> implements Function2<Scope, ParametersHolder, CallGroupsState> {
    /**
     * Shared stateless instance, so the same function object serves every resolution.
     */
    public static final CallGroupsStateDefinition INSTANCE = new CallGroupsStateDefinition();

    public CallGroupsStateDefinition() {
        super(2);
    }

    @Override
    public final CallGroupsState invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // No qualifier and no parameters are passed, so the scope's default MlhgRepository
        // definition is used.
        return new CallGroupsState((MlhgRepository) scope.get(Reflection.getOrCreateKotlinClass(MlhgRepository.class), null, null));
    }
}
