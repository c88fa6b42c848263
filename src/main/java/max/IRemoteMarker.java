/*
 * Binder interface that adds no methods to IInterface.
 */
package max;

import android.os.IInterface;

public interface IRemoteMarker extends IInterface {
}
