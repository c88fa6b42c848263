package max;

import android.os.IInterface;

/**
 * Binder interface without methods of its own.
 */
public interface RemoteServiceInterface extends IInterface {
}
