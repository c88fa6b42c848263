package max;

/**
 * The in-call overlay settings (whether the app may show its call overlay over other apps,
 * "OVERLAY_ENABLED"), kept in their own preference file.
 */
public final class OverlayPermissionState extends PreferenceStore {
    public final String prefsName = "OverlaySettings";

    @Override
    public String getPreferenceName() {
        return this.prefsName;
    }

    /** The user's overlay switch; on until the user turns it off. */
    public boolean overlaysEnabled() {
        return getBoolean("OVERLAY_ENABLED", true);
    }
}
