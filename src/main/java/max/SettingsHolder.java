/*
 * Process-wide holder for telemetry settings, created lazily by the first getInstance call;
 * DEFAULT_SETTINGS is a fixed configuration shared by the class.
 */
package max;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

import androidx.annotation.RecentlyNonNull;

public final class SettingsHolder {

    public RootTelemetryConfiguration settings;

    public static SettingsHolder instance;

    public static final RootTelemetryConfiguration DEFAULT_SETTINGS;

    static {
        // An instance of settings with zeroed out fields.
        DEFAULT_SETTINGS = new RootTelemetryConfiguration(0, false,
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
