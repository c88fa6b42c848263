/*
 * Supplies a new StandaloneManager built without arguments. The scope and the parameters holder
 * are cast and null-checked but never read.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class StandaloneManagerDefinition extends Lambda implements Function2 {
    public static final StandaloneManagerDefinition INSTANCE = new StandaloneManagerDefinition();

    public StandaloneManagerDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // invoke itself resolves no bindings, and every call returns a separate object.
        return new StandaloneManager();
    }
}
