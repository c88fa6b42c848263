/*
 * Wraps the ChatPreferences resolved from the scope in a new ImManagerWrapper.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ImManagerWrapperDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final ImManagerWrapperDefinition INSTANCE = new ImManagerWrapperDefinition();

    public ImManagerWrapperDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        // ChatPreferences is the only dependency. If Koin has no definition for it, the lookup
        // throws and no wrapper is built.
        return new ImManagerWrapper((ChatPreferences) scope.get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null));
        }
}
