/*
 * Binder interface type into which LocationRequestData resolves listener binders.
 */
package max;

import android.os.IInterface;

public interface DeviceOrientationListener extends IInterface {
}
