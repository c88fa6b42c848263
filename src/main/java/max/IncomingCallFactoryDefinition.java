/*
 * Returns a new IncomingCallOverlay built around the Context resolved from the scope.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class IncomingCallFactoryDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final IncomingCallFactoryDefinition INSTANCE = new IncomingCallFactoryDefinition();

    public IncomingCallFactoryDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            // This label, naming a factory receiver, only appears in the null-check error message.
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(it, "it");
            // The returned type is IncomingCallOverlay; the parameters holder is ignored.
            return new IncomingCallOverlay(MiscUtilsKt.resolveContext(scope));
        }
}
