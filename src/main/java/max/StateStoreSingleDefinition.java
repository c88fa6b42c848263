/*
 * Supplies a new StateStore from its no-argument constructor; the Koin scope and the parameters
 * are null-checked and otherwise ignored.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class StateStoreSingleDefinition extends Lambda implements Function2 {
    public static final StateStoreSingleDefinition INSTANCE = new StateStoreSingleDefinition();

    public StateStoreSingleDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // AccountViewModelDefinition resolves StateStore from the scope; this lambda itself builds
        // a fresh object on every call.
        return new StateStore();
    }
}
