/*
 * Immutable holder of an intent, the activity to start it from and a request code, carried as a
 * redirect action.
 */
package max;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLaunchInfo extends RedirectAction {
    public final Intent intent;
    public final Activity activity;
    public final int requestCode;

    public ActivityLaunchInfo(Intent intent, Activity activity, int requestCode) {
        super();
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }
}
