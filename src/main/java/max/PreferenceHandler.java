package max;

import android.content.SharedPreferences;

/**
 * Reacts to a change in the app's shared preferences.
 */
public interface PreferenceHandler {
    void onPreferencesChanged(SharedPreferences sharedPreferences);
}
