/*
 * Supplies Koin with a TimedValue built from the TimeProvider resolved in the scope; supplied
 * parameters are ignored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class TimedValueDefinition extends Lambda<TimedValue> implements Function2<Scope, ParametersHolder, TimedValue> {
    public static final TimedValueDefinition INSTANCE = new TimedValueDefinition();

    public TimedValueDefinition() {
        super(2);
    }

    @Override
    public final TimedValue invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The TimeProvider lookup passes no qualifier and no parameters, so the scope's default
        // TimeProvider definition is used.
        return new TimedValue((TimeProvider) scope.get(Reflection.getOrCreateKotlinClass(TimeProvider.class), null, null));
    }
}
