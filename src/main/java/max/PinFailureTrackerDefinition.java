/*
 * Supplies Koin with a new PinFailureTracker built without arguments; the scope and parameters are
 * only null-checked.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class PinFailureTrackerDefinition extends Lambda<PinFailureTracker> implements Function2<Scope, ParametersHolder, PinFailureTracker> {
    public static final PinFailureTrackerDefinition INSTANCE = new PinFailureTrackerDefinition();

    public PinFailureTrackerDefinition() {
        super(2);
    }

    @Override
    public final PinFailureTracker invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // A fresh PinFailureTracker is built on each call; whether it is shared depends on how
        // Koin registers this definition.
        return new PinFailureTracker();
    }
}
