/*
 * Returns a fresh StandaloneService created with no arguments. The Koin scope and parameters only
 * pass through the cast and null checks.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class StandaloneServiceDefinition extends Lambda implements Function2 {
    /**
     * The class has no fields, so the single INSTANCE can be shared by every resolution.
     */
    public static final StandaloneServiceDefinition INSTANCE = new StandaloneServiceDefinition();

    public StandaloneServiceDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Nothing is cached here: each invoke yields a new object.
        return new StandaloneService();
    }
}
