/*
 * Koin definition function invoked with the resolving scope; it builds the manager from the
 * context that resolveContext returns and the scope's OverlayPermissionState.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the one OverlayManager from the context and the overlay settings resolved from the scope.
 */
public final class OverlayManagerDefinition extends Lambda<OverlayManager> implements Function2<Scope, ParametersHolder, OverlayManager> {
    public static final OverlayManagerDefinition INSTANCE = new OverlayManagerDefinition();

    public OverlayManagerDefinition() {
        // Arity 2, matching Function2's invoke.
        super(2);
    }

    @Override
    public final OverlayManager invoke(Scope scope, ParametersHolder parametersHolder) {
        // These checks throw NullPointerException at once if either argument is null, before
        // anything is resolved.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new OverlayManager(MiscUtilsKt.resolveContext(scope),
                (OverlayPermissionState) scope.get(Reflection.getOrCreateKotlinClass(OverlayPermissionState.class), null, null));
    }
}
