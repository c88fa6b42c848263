/*
 * Binder interface type that adds no methods to IInterface.
 */
package max;

import android.os.IInterface;

public interface RemoteCallbackInterface extends IInterface {
}
