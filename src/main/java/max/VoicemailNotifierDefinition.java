/*
 * Supplies Koin with a new VoicemailNotifier that takes no constructor arguments.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class VoicemailNotifierDefinition extends Lambda<VoicemailNotifier> implements Function2<Scope, ParametersHolder, VoicemailNotifier> {
    /**
     * Shared function object without state.
     */
    public static final VoicemailNotifierDefinition INSTANCE = new VoicemailNotifierDefinition();

    public VoicemailNotifierDefinition() {
        super(2);
    }

    @Override
    public final VoicemailNotifier invoke(Scope scope, ParametersHolder parametersHolder) {
        // Throws NullPointerException naming the label if Koin passes a null argument.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new VoicemailNotifier();
    }
}
