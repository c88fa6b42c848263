/*
 * Returns a new ContactsSyncStateHolder, built with no arguments, after null checks on its scope
 * and parameters.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ContactsSyncStateHolderDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final ContactsSyncStateHolderDefinition INSTANCE = new ContactsSyncStateHolderDefinition();

    public ContactsSyncStateHolderDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        // No scope lookup happens, so this result does not depend on any other registration.
        return new ContactsSyncStateHolder();
        }
}
