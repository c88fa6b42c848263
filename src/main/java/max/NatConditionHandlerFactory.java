/*
 * Builds a NatConditionHandler from the RegistrationReporter and PpsStore resolved from the scope.
 * It reads nothing from the parameters, and exceptions from the lookups propagate directly because
 * there is no try block.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NatConditionHandlerFactory extends Lambda implements Function2 {
    public static final NatConditionHandlerFactory INSTANCE = new NatConditionHandlerFactory();

    public NatConditionHandlerFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // RegistrationReporter is resolved before PpsStore because Java evaluates arguments left
        // to right, so a failure in the first lookup leaves the second unrequested.
        return new NatConditionHandler((RegistrationReporter) scope.get(Reflection.getOrCreateKotlinClass(RegistrationReporter.class), null, null), (PpsStore) scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null));
    }
}
