/*
 * When run, reports a discovered device and its Bluetooth info to that device's listener, using
 * the pair captured at construction.
 */
package max;

public class DeviceFoundRunnable implements Runnable {
    public final KubiDevice device;
    public final BluetoothDeviceInfo kubiInfo;

    public DeviceFoundRunnable(KubiDevice kubiDevice, BluetoothDeviceInfo deviceInfo) {
        this.device = kubiDevice;
        this.kubiInfo = deviceInfo;
    }

    @Override
    public void run() {
        KubiDevice device = this.device;
        BluetoothDeviceInfo kubiInfo = this.kubiInfo;
        // The listener is read when the runnable runs, not when it is built; if none is set, the
        // discovery is dropped.
        KubiDeviceListener listener = device.listener;
        if (listener != null) {
            listener.kubiDeviceFound(device, kubiInfo);
        }
    }
}
