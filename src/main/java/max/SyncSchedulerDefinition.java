/*
 * invoke checks the scope and parameters for null, uses neither, and returns a new SyncScheduler
 * on each call.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a SyncScheduler; it takes no dependencies.
 */
public final class SyncSchedulerDefinition extends Lambda<SyncScheduler> implements Function2<Scope, ParametersHolder, SyncScheduler> {
    public static final SyncSchedulerDefinition INSTANCE = new SyncSchedulerDefinition();

    public SyncSchedulerDefinition() {
        // Arity 2 matches Function2.
        super(2);
    }

    @Override
    public final SyncScheduler invoke(Scope scope, ParametersHolder parametersHolder) {
        // A null argument throws NullPointerException naming "$this$single" or "it".
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new SyncScheduler();
    }
}
