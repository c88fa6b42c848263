/*
 * A Koin definition function that takes the resolving scope and its parameters and returns a new
 * MissedCallNotifier, ignoring the parameters; the one shared INSTANCE is the definition.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the missed-call notifier from the scope's context.
 */
public final class MissedCallNotifierDefinition extends Lambda<MissedCallNotifier> implements Function2<Scope, ParametersHolder, MissedCallNotifier> {
    public static final MissedCallNotifierDefinition INSTANCE = new MissedCallNotifierDefinition();

    public MissedCallNotifierDefinition() {
        // Arity 2 matches the two arguments of invoke.
        super(2);
    }

    @Override
    public final MissedCallNotifier invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new MissedCallNotifier(MiscUtilsKt.resolveContext(scope));
    }
}
