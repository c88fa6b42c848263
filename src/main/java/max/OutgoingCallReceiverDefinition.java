/*
 * Returns a new OutgoingCallReceiver built with no arguments. The Koin scope and parameters holder
 * are cast and null-checked, and neither is read.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class OutgoingCallReceiverDefinition extends Lambda implements Function2 {
    public static final OutgoingCallReceiverDefinition INSTANCE = new OutgoingCallReceiverDefinition();

    public OutgoingCallReceiverDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Every call to invoke constructs a separate receiver object; this code caches nothing.
        return new OutgoingCallReceiver();
    }
}
