/*
 * Wraps the SharedState resolved from the scope in a new SharedStateHolder.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class SharedStateHolderDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final SharedStateHolderDefinition INSTANCE = new SharedStateHolderDefinition();

    public SharedStateHolderDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        // This code only asks Koin for the type. Whether the holder shares its SharedState with
        // UsageStatisticsRepository depends on how SharedState is registered.
        return new SharedStateHolder((SharedState) scope.get(Reflection.getOrCreateKotlinClass(SharedState.class), null, null));
        }
}
