/*
 * Client-side binder proxy that sends telemetry data to a remote service under a fixed interface
 * descriptor as transaction code 1.
 */
package max;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ClientTelemetryProxy extends ProxyBase implements ClientTelemetryService {
     public ClientTelemetryProxy(IBinder iBinder) {
          super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
     }

     @Override
     public final void sendTelemetryData(com.google.android.gms.common.internal.g telemetryData) throws RemoteException {
          Parcel data = Parcel.obtain();
          data.writeInterfaceToken(descriptor);
          int marker = ParcelHelper.marker;
          // A 0 or 1 flag precedes the object, so the receiver can tell a null argument from a
          // written one.
          if (telemetryData == null) {
               data.writeInt(0);
          } else {
               data.writeInt(1);
               telemetryData.writeToParcel(data, 0);
          }
          try {
               // Flag 1 is the one-way flag, so no reply parcel is passed; finally recycles the
               // request even if transact throws.
               this.remote.transact(1, data, null, 1);
          } finally {
               data.recycle();
          }
     }
}
