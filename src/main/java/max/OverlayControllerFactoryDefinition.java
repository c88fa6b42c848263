/*
 * Supplies a new OverlayController built on the Context returned by resolveContext; the parameters
 * holder is null-checked but not read.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class OverlayControllerFactoryDefinition extends Lambda implements Function2 {
    public static final OverlayControllerFactoryDefinition INSTANCE = new OverlayControllerFactoryDefinition();

    public OverlayControllerFactoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        // The receiver check carries the name $this$factory, which appears only in the message if
        // the scope is null.
        Intrinsics.checkNotNullParameter(scope2, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // A new controller is built on every call.
        return new OverlayController(MiscUtilsKt.resolveContext(scope2));
    }
}
