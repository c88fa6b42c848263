/*
 * Has a single scope dependency; the parameters holder is checked and ignored.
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
 * Produces a PermissionDeferredActionsManager whose only dependency is the CoroutineDispatchers
 * resolved from the scope. If that lookup throws, nothing is built.
 */
public final class PermissionDeferredActionsManagerDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final PermissionDeferredActionsManagerDefinition INSTANCE = new PermissionDeferredActionsManagerDefinition();

    public PermissionDeferredActionsManagerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // UsageStatisticsRepositoryDefinition resolves the same CoroutineDispatchers type by
            // class.
            return new PermissionDeferredActionsManager((CoroutineDispatchers) scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatchers.class), null, null));
        }
}
