/*
 * Runnable that recreates its captured Activity when run, unless the activity is finishing or
 * ActivityUtils reports it dead, so no recreate is attempted on a torn-down activity.
 */
package max;

import android.app.Activity;

public class ActivityRecreator implements Runnable {
    public final Activity activity;

    public ActivityRecreator(Activity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.activity.isFinishing() || ActivityUtils.isActivityDead(this.activity)) {
            return;
        }
        this.activity.recreate();
    }
}
