/*
 * Wraps a remote binder as a fused location callback, handing StubProxy the binder and the
 * callback interface descriptor.
 */
package max;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends StubProxy implements FusedLocationCallback {
    public FusedLocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback", 2);
    }
}
