/*
 * Gives Koin a fresh FeatureFlag.DefaultStore on each invoke, built with no arguments. Nothing
 * from the scope or the parameters reaches it.
 */
package max;

import max.FeatureFlag.DefaultStore;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultStoreDefinition extends Lambda implements Function2 {
    public static final DefaultStoreDefinition INSTANCE = new DefaultStoreDefinition();

    public DefaultStoreDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        // Both arguments are cast and null-checked, and neither is read afterwards; an argument of
        // the wrong type still fails its cast.
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new DefaultStore();
    }
}
