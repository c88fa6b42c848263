/*
 * Has two scope dependencies and makes no use of its parameters.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/**
 * Produces a UsageStatisticsRepository from the SharedState and CoroutineDispatchers resolved from
 * the scope. SharedStateHolderDefinition resolves the same SharedState type.
 */
public final class UsageStatisticsRepositoryDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final UsageStatisticsRepositoryDefinition INSTANCE = new UsageStatisticsRepositoryDefinition();

    public UsageStatisticsRepositoryDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // SharedState is resolved before CoroutineDispatchers, so a failure in the first
            // leaves the second unresolved. PermissionDeferredActionsManagerDefinition asks for
            // the same dispatcher type.
            return new UsageStatisticsRepository(
                (SharedState) scope.get(Reflection.getOrCreateKotlinClass(SharedState.class), null, null),
                (CoroutineDispatchers) scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatchers.class), null, null)
            );
        }
}
