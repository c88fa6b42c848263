/*
 * Wraps an IBinder as a DeviceOrientationListener by giving ProxyBase the Play services
 * orientation listener interface descriptor.
 */
package max;

import android.os.IBinder;

public final class DeviceOrientationListenerProxy extends ProxyBase implements DeviceOrientationListener {
    public DeviceOrientationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.IDeviceOrientationListener", 2);
    }
}
