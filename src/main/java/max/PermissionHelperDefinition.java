/*
 * Supplies a new PermissionHelper from its no-argument constructor; the Koin scope and the
 * parameters are checked for null and otherwise unused.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class PermissionHelperDefinition extends Lambda implements Function2 {
    public static final PermissionHelperDefinition INSTANCE = new PermissionHelperDefinition();

    public PermissionHelperDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // No dependency is resolved, so this definition needs no other registration, and each call
        // returns a separate object.
        return new PermissionHelper();
    }
}
