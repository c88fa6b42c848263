/*
 * A Koin single definition written as a two-argument Kotlin lambda: Koin calls invoke with the
 * scope and the parameters and gets back a new CellCallStateReceiver.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Has no fields, so one shared INSTANCE is enough. Creates the single CellCallStateReceiver, which has no
 * dependencies.
 */
public final class CellCallStateReceiverDefinition extends Lambda implements Function2 {
    public static final CellCallStateReceiverDefinition INSTANCE = new CellCallStateReceiverDefinition();

    public CellCallStateReceiverDefinition() {
        // Arity 2 matches the scope and the parameters that invoke takes.
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        // A null argument throws here, before any receiver is built.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new CellCallStateReceiver();
    }
}
