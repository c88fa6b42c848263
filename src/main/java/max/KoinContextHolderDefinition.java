/*
 * Supplies Koin with a new KoinContextHolder wrapping the Context from
 * MiscUtilsKt.resolveContext(scope); supplied parameters are ignored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class KoinContextHolderDefinition extends Lambda<KoinContextHolder> implements Function2<Scope, ParametersHolder, KoinContextHolder> {
    public static final KoinContextHolderDefinition INSTANCE = new KoinContextHolderDefinition();

    public KoinContextHolderDefinition() {
        super(2);
    }

    @Override
    public final KoinContextHolder invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Each call resolves the Context again and builds a new holder; any reuse depends on how
        // the definition is registered with Koin.
        return new KoinContextHolder(MiscUtilsKt.resolveContext(scope));
    }
}
