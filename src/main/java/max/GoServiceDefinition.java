/*
 * Supplies a ClientUpgradeHandler created with no constructor arguments. Nothing from the scope or
 * the caller's parameters feeds into it.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class GoServiceDefinition extends Lambda implements Function2 {
    /**
     * One stateless instance serves every invoke made through this definition.
     */
    public static final GoServiceDefinition INSTANCE = new GoServiceDefinition();

    public GoServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ClientUpgradeHandler();
    }
}
