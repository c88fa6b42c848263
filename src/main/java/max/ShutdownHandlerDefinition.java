/*
 * Supplies an IMShutdownHandler created with no constructor arguments. Nothing is read from the
 * scope or the parameters beyond their null checks.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.im.IMShutdownHandler;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ShutdownHandlerDefinition extends Lambda implements Function2 {
    public static final ShutdownHandlerDefinition INSTANCE = new ShutdownHandlerDefinition();

    public ShutdownHandlerDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // A new handler is created on each invoke; the definition object itself holds no state.
        return new IMShutdownHandler();
    }
}
