/*
 * Constructs a CallStateModel from the ContactNumberUtils and ChatLookupUtils bindings of the Koin
 * scope. The parameters holder is null-checked but never consulted.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class CallStateModelDefinition extends Lambda implements Function2 {
    public static final CallStateModelDefinition INSTANCE = new CallStateModelDefinition();

    public CallStateModelDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Both lookups use no qualifier and no parameters, so each resolves the default binding of
        // its type. A missing binding makes Koin throw out of invoke.
        return new CallStateModel((ContactNumberUtils) $this$single.get(Reflection.getOrCreateKotlinClass(ContactNumberUtils.class), null, null), (ChatLookupUtils) $this$single.get(Reflection.getOrCreateKotlinClass(ChatLookupUtils.class), null, null));
    }
}
