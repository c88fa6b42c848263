package max;

/**
 * Settings read at startup.
 */
public final class StartupSettings extends PreferenceStore {
    public final String preferenceName;

    public StartupSettings() {
        preferenceName = "StartupSettings";
    }

    @Override
    public String getPreferenceName() {
        return preferenceName;
    }

    /**
     * Whether this is a fresh install.
     *
     * @return true for a fresh install, false otherwise
     */
    public final boolean isFreshInstall() {
        // Returns false when the key has never been written.
        return super.getBoolean("is_fresh_install", false);
    }
}
