/*
 * A mutable record pairing a BluetoothDevice with an integer signal strength; both fields are
 * public and writable.
 */
package max;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceInfo {
    public BluetoothDevice device;
    public int signalStrength;

    public BluetoothDeviceInfo(BluetoothDevice device, int signalStrength) {
        this.device = device;
        this.signalStrength = signalStrength;
    }
}
