/*
 * A Koin definition function: each invoke constructs a new IdentityService, and its two arguments
 * only pass null checks.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the IdentityService preference store.
 */
public final class IdentityServiceDefinition extends Lambda<IdentityService> implements Function2<Scope, ParametersHolder, IdentityService> {
    /**
     * A shared instance for the module declaration to use; the lambda keeps no state.
     */
    public static final IdentityServiceDefinition INSTANCE = new IdentityServiceDefinition();

    public IdentityServiceDefinition() {
        super(2);
    }

    @Override
    public final IdentityService invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // IdentityService takes no arguments, because its own preferenceName picks the preference
        // file it reads.
        return new IdentityService();
    }
}
