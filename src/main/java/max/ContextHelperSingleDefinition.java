/*
 * Supplies a ContextHelper built on the Context returned by resolveContext for the receiving Koin
 * scope; the parameters holder is null-checked and otherwise unused.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ContextHelperSingleDefinition extends Lambda implements Function2 {
    public static final ContextHelperSingleDefinition INSTANCE = new ContextHelperSingleDefinition();

    public ContextHelperSingleDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder gvParams = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(gvParams, "it");
        // The scope is the only input handed to resolveContext here, so the Context passed on
        // depends on which scope invokes this lambda.
        return new ContextHelper(MiscUtilsKt.resolveContext(scope2));
    }
}
