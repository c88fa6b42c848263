/*
 * Interface constant telling whether the device runs API level 27 (Android 8.1) or later.
 */
package max;

import android.os.Build;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface SdkCapabilities {

    boolean sdk27OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;

}
