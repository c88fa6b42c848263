/*
 * Supplies a BssidMappingStore whose two constructor inputs both come from the Koin scope, one
 * through resolveContext and one through a typed get; the ParametersHolder is only checked for
 * null.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/**
 * Builds a BssidMappingStore from the resolved Context and the scope's NetworkStatus, in that
 * argument order.
 */
public final class BssidMappingStoreDefinition extends Lambda implements Function2 {
    public static final BssidMappingStoreDefinition INSTANCE = new BssidMappingStoreDefinition();

    public BssidMappingStoreDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The NetworkStatus lookup uses no qualifier and no parameters, so it takes the scope's
        // unqualified NetworkStatus definition and throws if there is none.
        return new BssidMappingStore(MiscUtilsKt.resolveContext(scope2), (NetworkStatus) scope2.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null));
    }
}
