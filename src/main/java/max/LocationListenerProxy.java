/*
 * Binder proxy that presents a remote ILocationListener object as a local LocationListener by
 * handing the binder and interface descriptor to StubProxy.
 */
package max;

import android.os.IBinder;
import com.google.android.gms.location.LocationListener;

public final class LocationListenerProxy extends StubProxy implements LocationListener {
    public LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener", 2);
    }
}
