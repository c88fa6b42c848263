/*
 * Forwards each shared-preferences change to the settings manager's handler with the whole
 * preferences object, dropping the changed key, so the handler must read whatever values it needs.
 */
package max;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsManager settingsManager;

    public PreferenceChangeListener(SettingsManager settingsManager) {
        this.settingsManager = settingsManager;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        this.settingsManager.handler.onPreferencesChanged(sharedPreferences);
    }
}
