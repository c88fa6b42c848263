/*
 * Checks its scope and parameters for null, then returns a new AssetHelper that has no
 * dependencies.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class AssetHelperDefinition extends Lambda implements Function2 {
    /**
     * Stateless, so one shared instance is enough.
     */
    public static final AssetHelperDefinition INSTANCE = new AssetHelperDefinition();

    public AssetHelperDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        // Nothing is read from the scope or the parameters holder, and each call yields a separate
        // AssetHelper.
        return new AssetHelper();
        }
}
