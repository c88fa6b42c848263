/*
 * Returns a new ImageFileUtils with no constructor arguments once its inputs pass null checks.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ImageFileUtilsDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final ImageFileUtilsDefinition INSTANCE = new ImageFileUtilsDefinition();

    public ImageFileUtilsDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        // The scope and parameters are not read, so each call creates an independent
        // ImageFileUtils.
        return new ImageFileUtils();
        }
}
