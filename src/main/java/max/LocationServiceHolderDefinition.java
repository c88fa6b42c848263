/*
 * Koin calls invoke with a scope and its parameters. The holder is built from the context that
 * MiscUtilsKt.resolveContext takes from that scope, and the parameters are not read.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the LocationServiceHolder from the scope's context.
 */
public final class LocationServiceHolderDefinition extends Lambda<LocationServiceHolder> implements Function2<Scope, ParametersHolder, LocationServiceHolder> {
    public static final LocationServiceHolderDefinition INSTANCE = new LocationServiceHolderDefinition();

    public LocationServiceHolderDefinition() {
        // Arity 2 matches the two arguments of invoke.
        super(2);
    }

    @Override
    public final LocationServiceHolder invoke(Scope scope, ParametersHolder parametersHolder) {
        // A null scope or parameters holder throws before the holder is built.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new LocationServiceHolder(MiscUtilsKt.resolveContext(scope));
    }
}
