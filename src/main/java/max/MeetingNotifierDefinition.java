/*
 * A Koin definition whose invoke checks its scope and parameters for null, then returns a new
 * MeetingNotifier without reading either.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the meeting notification sticky.
 */
public final class MeetingNotifierDefinition extends Lambda<MeetingNotifier> implements Function2<Scope, ParametersHolder, MeetingNotifier> {
    public static final MeetingNotifierDefinition INSTANCE = new MeetingNotifierDefinition();

    public MeetingNotifierDefinition() {
        // The 2 is the function's arity, matching the scope and parameters that invoke takes.
        super(2);
    }

    @Override
    public final MeetingNotifier invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new MeetingNotifier();
    }
}
