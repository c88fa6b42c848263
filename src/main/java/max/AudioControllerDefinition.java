/*
 * Resolves three collaborators and combines them into one AudioRouteManager, keeping no state
 * between calls.
 */
package max;

import kotlin.jvm.functions.Function2;

import android.bluetooth.BluetoothAdapter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/**
 * Produces an AudioRouteManager from the context, BrandingUtils and a BluetoothAdapter, all taken
 * from the scope. The adapter lookup runs last.
 */
public final class AudioControllerDefinition extends Lambda implements Function2 {
    /**
     * Shared stateless instance; invoke does all the work.
     */
    public static final AudioControllerDefinition INSTANCE = new AudioControllerDefinition();

    public AudioControllerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            // Both null checks run before any lookup, so a null scope fails with a labelled error
            // rather than inside resolveContext.
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // Java evaluates these arguments left to right. If resolveContext or the BrandingUtils
            // lookup throws, the BluetoothAdapter lookup never happens, and Koin throws when no
            // definition matches a requested class.
            return new AudioRouteManager(
            MiscUtilsKt.resolveContext(scope),
            (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null),
            (BluetoothAdapter) scope.get(Reflection.getOrCreateKotlinClass(BluetoothAdapter.class), null, null)
            );
        }
}
