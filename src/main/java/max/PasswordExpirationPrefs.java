/*
 * Reads password expiration settings from the store named PREFERENCES_EXPIRATION. They are an aged
 * flag that defaults to false, a stored change date string, and a maximum age that defaults to 0.
 */
package max;

public final class PasswordExpirationPrefs extends PreferenceStore {
    public final String prefsName = "PREFERENCES_EXPIRATION";

    @Override
    public String getPreferenceName() {
        return this.prefsName;
    }

    public final boolean isPasswordAged() {
        return getBoolean("PREFERENCE_PASSWORD_AGED", false);
    }

    public final String getPasswordChangeDate() {
        return getString("PREFERENCE_PASSWORD_CHANGE_DATE", "", false);
    }

    public final int getPasswordMaxAge() {
        return getInt("PREFERENCE_MAX_AGE", 0);
    }
}
