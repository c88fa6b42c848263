/*
 * Callback contract that receives either a Bundle result or an integer code.
 */
package max;

import android.os.Bundle;

public interface ResultCallback {

    void onBundleReceived(Bundle b);

    void onCodeReceived(int code);
}
