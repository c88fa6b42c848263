/*
 * Binder interface with four calls: toggle a flag, send a location request, request a location
 * with a callback and package name, and set a status listener.
 */
package max;

import android.os.IInterface;

public interface IRemoteCallback extends IInterface {

          void setEnabled(boolean flag) ;

          void sendLocationRequest(LocationRequestData locationAvailability) ;

          void requestLocation(LocationRequestInternal locationResult, ResponseCallback onRequestBle,
                 String packageName) ;

          void setStatusListener(RemoteListener iStatusCallback) ;

}
