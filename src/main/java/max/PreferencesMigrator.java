/*
 * Moves one string preference from plain to encrypted storage. The value is written to the
 * encrypted store before it is removed from the plain one, so it is never held by neither. A
 * missing key only logs that the migration was skipped.
 */
package max;

import android.content.SharedPreferences;
import kotlin.Unit;

public final class PreferencesMigrator {
    public static final AppLog2 LOG = new AppLog2(SharedPreferences.class);

    public static final void migrateKey(SharedPreferences preferences, SharedPreferences encryptedPreferences, String key) {
        Object obj;
        String string = preferences.getString(key, null);
        if (string != null) {
            // Both commits use apply, which writes asynchronously, so failures are not reported
            // here.
            encryptedPreferences.edit().putString(key, string).apply();
            preferences.edit().remove(key).apply();
            MessageLogger3.log("Migrated value for key: ", key, " to EncryptedSharedPreferences", LOG);
            obj = Unit.INSTANCE;
        } else {
            obj = null;
        }
        if (obj == null) {
            MessageLogger3.log("Migration to EncryptedSharedPreferences skipped, ", key, " has no value", LOG);
        }
    }
}
