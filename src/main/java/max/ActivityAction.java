package max;

import android.app.Activity;

/**
 * Something a screen does to itself in answer to an event, such as LaunchSplashActivity when the
 * screen learns that its account no longer exists.
 */
public abstract class ActivityAction {
    public abstract void perform(Activity activity);
}
