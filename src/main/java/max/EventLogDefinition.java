/*
 * Returns a new EventLog, created with no arguments, once its scope and parameters pass null
 * checks.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class EventLogDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final EventLogDefinition INSTANCE = new EventLogDefinition();

    public EventLogDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        // Neither the scope nor the parameters holder is read.
        return new EventLog();
        }
}
