/*
 * Static helpers for boolean values over one shared SharedPreferences. Writes and removals go
 * through an editor whose apply saves to disk in the background, and reads fall back to the given
 * default. preferences must be assigned before any call, or every helper throws
 * NullPointerException.
 */
package max;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static SharedPreferences preferences;

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
