/*
 * A Koin definition lambda. Koin passes the scope and the parameters holder to invoke, which only
 * null-checks them. It then returns a new AppConfigHolder whose configuration starts as null.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the one AppConfigHolder that PJSUA reads its configuration from.
 */
public final class AppConfigHolderDefinition extends Lambda<AppConfigHolder> implements Function2<Scope, ParametersHolder, AppConfigHolder> {
    /**
     * A single stateless instance lets the module register it without creating a new lambda.
     */
    public static final AppConfigHolderDefinition INSTANCE = new AppConfigHolderDefinition();

    public AppConfigHolderDefinition() {
        // An arity of 2 matches Function2's two arguments, the scope and the parameters.
        super(2);
    }

    @Override
    public final AppConfigHolder invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new AppConfigHolder();
    }
}
