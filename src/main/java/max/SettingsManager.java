package max;

/**
 * Holds the handler that preference changes are forwarded to.
 */
public final class SettingsManager {
    public final PreferenceHandler handler;

    public SettingsManager(PreferenceHandler handler) {
        this.handler = handler;
    }
}
