/*
 * Supplies Koin with a new OverlayPermissionState built with no arguments, ignoring the scope and
 * parameters beyond their null checks.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Same Function2 shape as the other definitions in this package, typed on OverlayPermissionState.
 */
public final class OverlayPermissionStateDefinition extends Lambda<OverlayPermissionState> implements Function2<Scope, ParametersHolder, OverlayPermissionState> {
    public static final OverlayPermissionStateDefinition INSTANCE = new OverlayPermissionStateDefinition();

    public OverlayPermissionStateDefinition() {
        // Arity 2 for the Lambda base.
        super(2);
    }

    @Override
    public final OverlayPermissionState invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new OverlayPermissionState();
    }
}
