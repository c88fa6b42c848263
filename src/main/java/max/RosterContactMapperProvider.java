/*
 * Returns a new RosterContactMapper from its no-argument constructor; the receiving scope and the
 * parameters holder are only cast and null-checked.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class RosterContactMapperProvider extends Lambda implements Function2 {
    public static final RosterContactMapperProvider INSTANCE = new RosterContactMapperProvider();

    public RosterContactMapperProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // No dependencies are resolved, so the mapper does not depend on other definitions in the
        // scope.
        return new RosterContactMapper();
    }
}
