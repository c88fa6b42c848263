/*
 * Binder proxy for the location callback interface that passes its descriptor to ProxyBase.
 */
package max;

import android.os.IBinder;

public final class LocationCallbackProxy extends ProxyBase implements RemoteCallbackInterface {
    public LocationCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.ILocationCallback", 2);
    }
}
