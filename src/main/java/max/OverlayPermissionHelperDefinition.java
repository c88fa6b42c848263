/*
 * Supplies Koin with an OverlayPermissionHelper built from the scope's CosSettings and
 * OverlayPermissionState.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class OverlayPermissionHelperDefinition extends Lambda<OverlayPermissionHelper> implements Function2<Scope, ParametersHolder, OverlayPermissionHelper> {
    /**
     * Shared instance with no state.
     */
    public static final OverlayPermissionHelperDefinition INSTANCE = new OverlayPermissionHelperDefinition();

    public OverlayPermissionHelperDefinition() {
        super(2);
    }

    @Override
    public final OverlayPermissionHelper invoke(Scope scope, ParametersHolder parametersHolder) {
        // The null checks run before either lookup.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // CosSettings is resolved before OverlayPermissionState; when
        // OverlayPermissionStateDefinition provides that type, the result is a new no-argument
        // OverlayPermissionState.
        return new OverlayPermissionHelper((CosSettings) scope.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (OverlayPermissionState) scope.get(Reflection.getOrCreateKotlinClass(OverlayPermissionState.class), null, null));
    }
}
