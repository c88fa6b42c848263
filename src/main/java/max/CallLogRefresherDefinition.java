/*
 * Builds a new CallLogRefresher and ignores its parameters. The refresher starts with no call log
 * store, so refresh() does nothing until a store is set.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/** Builds the CallLogRefresher; the call log screen connects its store later. */
public final class CallLogRefresherDefinition extends Lambda<CallLogRefresher> implements Function2<Scope, ParametersHolder, CallLogRefresher> {
    public static final CallLogRefresherDefinition INSTANCE = new CallLogRefresherDefinition();

    public CallLogRefresherDefinition() {
        // The arity of 2 matches the scope and parameters arguments of Function2.
        super(2);
    }

    @Override
    public final CallLogRefresher invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new CallLogRefresher();
    }
}
