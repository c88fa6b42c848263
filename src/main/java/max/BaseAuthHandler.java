package max;

import android.app.Activity;

/**
 * An account condition that needs the user (for example a password to enter): thrown out of the
 * account's work and handled by the activity that catches it.
 */
public abstract class BaseAuthHandler extends Exception {

    /** Takes the user from the given activity to where the condition is resolved. */
    public abstract void onPasswordRequired(Activity activity);
}
