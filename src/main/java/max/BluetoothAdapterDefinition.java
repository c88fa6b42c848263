/*
 * Supplies the device BluetoothAdapter, taken from the BluetoothManager system service of the
 * Context returned by resolveContext; nothing else is read from the scope or the parameters.
 */
package max;

import kotlin.jvm.functions.Function2;

import androidx.core.content.ContextCompat;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class BluetoothAdapterDefinition extends Lambda implements Function2 {
    public static final BluetoothAdapterDefinition INSTANCE = new BluetoothAdapterDefinition();

    public BluetoothAdapterDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        BluetoothManager bluetoothManager = ContextCompat.getSystemService(MiscUtilsKt.resolveContext(scope2), BluetoothManager.class);
        // getSystemService yields null when the service is not available, and null is then
        // returned in place of an adapter, so consumers must accept a missing adapter.
        return bluetoothManager == null ? null : bluetoothManager.getAdapter();
    }
}
