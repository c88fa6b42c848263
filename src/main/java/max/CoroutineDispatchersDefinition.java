/*
 * Supplies the CoroutineDispatchers that AccountViewModelDefinition and
 * AdditionalIdentitiesRepositoryDefinition resolve from the scope; this lambda reads nothing from
 * its own scope or parameters.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/**
 * Builds CoroutineDispatchers with the fixed arguments null and 1. Nothing is taken from the
 * scope.
 */
public final class CoroutineDispatchersDefinition extends Lambda implements Function2 {
    public static final CoroutineDispatchersDefinition INSTANCE = new CoroutineDispatchersDefinition();

    public CoroutineDispatchersDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The call passes no arguments, so whatever values CoroutineDispatchers uses come from its
        // own no-argument constructor.
        return new CoroutineDispatchers();
    }
}
