/*
 * Binder interface for a remote service that takes request parameters and answers through a
 * ResponseCallback instead of a return value.
 */
package max;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteRequestService extends IInterface {
    void handleRequest(RequestParams params, ResponseCallback responseCallback) throws RemoteException;
}
