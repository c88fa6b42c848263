/*
 * Wraps an IBinder so it serves as both a RemoteServiceInterface and an IInterface, and asBinder
 * returns that same binder.
 */
package max;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxy implements RemoteServiceInterface, IInterface {
    public final IBinder binder;
    
    public BinderProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.binder;
    }
}
