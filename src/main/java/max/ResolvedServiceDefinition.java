/*
 * Builds an IgnoredCallsRepository for Koin around the Broadcaster resolved from the scope. The
 * caller's parameters are checked for null and not read further.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ResolvedServiceDefinition extends Lambda implements Function2 {
    public static final ResolvedServiceDefinition INSTANCE = new ResolvedServiceDefinition();

    public ResolvedServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Broadcaster is looked up with no qualifier and no parameters, and Koin throws if no
        // definition for it is reachable.
        return new IgnoredCallsRepository((Broadcaster) scope.get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null));
    }
}
