/*
 * Builds a ByodCallPreparer from the Context that MiscUtilsKt.resolveContext derives from the
 * receiving scope. The parameters holder is checked for null but is otherwise ignored.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ByodCallPreparerProvider extends Lambda implements Function2 {
    public static final ByodCallPreparerProvider INSTANCE = new ByodCallPreparerProvider();

    public ByodCallPreparerProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        // Nothing is read from the parameters holder, so values passed as parameters never reach
        // the preparer.
        Intrinsics.checkNotNullParameter(it, "it");
        return new ByodCallPreparer(MiscUtilsKt.resolveContext(scope));
    }
}
