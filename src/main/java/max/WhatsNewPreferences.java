/*
 * Decides whether to show what's-new content by comparing the version stored in the
 * WhatsNewSettings store with the current one. shouldShowWhatsNew reads old_app_version, and
 * saveCurrentAppVersion writes it. The check can keep returning true until the current version is
 * saved.
 */
package max;
import kotlin.jvm.internal.Intrinsics;

/**
 * To show users whats new in the app
 */
public final class WhatsNewPreferences extends PreferenceStore {

    public final AppVersionInfo featuresProvider;
    public final String settingsName;
    public final StartupSettings startupTrackerRepository;

    @Override
    public String getPreferenceName() {
        return this.settingsName;
    }

    public WhatsNewPreferences(AppVersionInfo featuresProvider, StartupSettings startupTrackerRepository) {
        Intrinsics.checkNotNullParameter(featuresProvider, "featuresProvider");
        Intrinsics.checkNotNullParameter(startupTrackerRepository, "startupTrackerRepository");
        this.featuresProvider = featuresProvider;
        this.startupTrackerRepository = startupTrackerRepository;
        this.settingsName = "WhatsNewSettings";
    }


    public final boolean shouldShowWhatsNew() {
        /*Check if a major/minor version update has happened & if so if there are any updates to show*/
        String oldVersionString = this.getStringOrNull("old_app_version", false);
        Version oldVersion = oldVersionString == null ? null : new Version(oldVersionString);
        Version currentVersion = this.featuresProvider.getVersion();

        // Only a major or minor increase counts: stored 2.3 against 2.4 or 3.0 qualifies, and
        // stored 2.3 against 2.3 does not. No stored version counts as an upgrade.
        boolean shouldShow = oldVersion == null || (currentVersion.major > oldVersion.major || (currentVersion.major == oldVersion.major && currentVersion.minor > oldVersion.minor));
        // A fresh install never shows it, and an upgrade shows it only if at least one
        // WhatsNewFeature matches the version provider.
        if (!this.startupTrackerRepository.isFreshInstall() && shouldShow) {
            for (WhatsNewFeature feature : WhatsNewFeature.values()) {
                if (this.featuresProvider.matches(feature)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void saveCurrentAppVersion() {
        putString("old_app_version", this.featuresProvider.getVersion().versionString, false);
    }
}
