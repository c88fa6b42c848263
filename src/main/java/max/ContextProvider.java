/*
 * Two-argument function, suited as a Koin single factory, that checks its scope and parameters for
 * null and then returns the Context it was built with.
 */
package max;

import android.content.Context;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ContextProvider extends Lambda implements Function2 {

    public ContextProvider(Context context) {
        super(2);
        this.context = context;
    }

    public final Context context;

    @Override
    public Object invoke(Object scopeArg, Object parametersArg) {
        Scope scope = (Scope)scopeArg;
        ParametersHolder parameters = (ParametersHolder)parametersArg;
        // A null in either argument throws here, so no context is returned.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return this.context;
    }
}
