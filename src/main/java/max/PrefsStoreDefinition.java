/*
 * Supplies Koin with a new PrefsStore built with no arguments.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class PrefsStoreDefinition extends Lambda<PrefsStore> implements Function2<Scope, ParametersHolder, PrefsStore> {
    /**
     * Shared stateless function object.
     */
    public static final PrefsStoreDefinition INSTANCE = new PrefsStoreDefinition();

    public PrefsStoreDefinition() {
        // Arity 2 matches invoke's two arguments.
        super(2);
    }

    @Override
    public final PrefsStore invoke(Scope scope, ParametersHolder parametersHolder) {
        // Both checks throw NullPointerException before construction if Koin passes null.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new PrefsStore();
    }
}
