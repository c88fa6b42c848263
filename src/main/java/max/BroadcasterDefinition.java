/*
 * Gets its Broadcaster from the static Broadcaster.create factory rather than a constructor,
 * feeding it the Context resolved from the scope.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class BroadcasterDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final BroadcasterDefinition INSTANCE = new BroadcasterDefinition();

    public BroadcasterDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // Whatever create returns goes straight back to Koin. The parameters holder is checked
            // but unused.
            return Broadcaster.create(MiscUtilsKt.resolveContext(scope));
        }
}
