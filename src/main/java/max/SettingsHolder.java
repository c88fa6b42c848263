package max;

import androidx.annotation.RecentlyNonNull;

public final class SettingsHolder {

    /**
     * Starts null. Nothing here assigns it or falls back to DEFAULT_SETTINGS.
     */
    public Settings settings;

    public static SettingsHolder instance;

    public static final Settings DEFAULT_SETTINGS;

    static {
        // An instance of settings with zeroed out fields.
        DEFAULT_SETTINGS = new Settings(0, false,
                false, 0, 0);
    }

    @RecentlyNonNull
    public synchronized static SettingsHolder getInstance() {
        if (instance == null) {
            instance = new SettingsHolder();
        }
        return instance;
    }
}
