package max;

import android.bluetooth.BluetoothAdapter;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Koin single definition: an AudioRouteManager on the application context, with the branding and the device's Bluetooth adapter (null when it has none).
 */
public final class AudioRouteManagerDefinition extends Lambda implements Function2 {
    public static final AudioRouteManagerDefinition INSTANCE = new AudioRouteManagerDefinition();

    public AudioRouteManagerDefinition() {
        super(2);
    }

    /**
     * A Koin definition lambda with untyped Object parameters, which invoke casts back to Scope
     * and ParametersHolder. It takes the context from MiscUtilsKt.resolveContext and BrandingUtils
     * from the same scope.
     */
    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // get fails when BrandingUtils has no definition, but getOrNull yields null for a missing
        // BluetoothAdapter, so the manager must cope with a null adapter.
        return new AudioRouteManager(MiscUtilsKt.resolveContext($this$single), (BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null), (BluetoothAdapter) $this$single.getOrNull(Reflection.getOrCreateKotlinClass(BluetoothAdapter.class), null, null));
    }
}
