/*
 * Wraps the Context resolved from the scope in a new ContextBinder, which is the type this
 * definition produces.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ContextHelperDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final ContextHelperDefinition INSTANCE = new ContextHelperDefinition();

    public ContextHelperDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // The Context is the only input; the parameters holder is checked and then ignored.
            return new ContextBinder(MiscUtilsKt.resolveContext(scope));
        }
}
