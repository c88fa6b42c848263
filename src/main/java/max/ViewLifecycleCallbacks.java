/*
 * Callback contract notified when a view is attached, detached or updated.
 */
package max;

import android.view.View;

public interface ViewLifecycleCallbacks {

    void onAttached(View view);

    void onDetached(View view);

    void onUpdated(View view);
}
