/*
 * Supplies a PersistentNotification built with no arguments. The scope and parameters are checked
 * for null and not otherwise read.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class EmptyServiceDefinition extends Lambda implements Function2 {
    public static final EmptyServiceDefinition INSTANCE = new EmptyServiceDefinition();

    public EmptyServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // A new object is created on each invoke. The definition holds no state, so the shared
        // INSTANCE can serve every call.
        return new PersistentNotification();
    }
}
