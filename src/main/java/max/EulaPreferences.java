/*
 * Preference store for license-agreement acceptance, kept under its own preference file name.
 * Acceptance is a boolean flag that defaults to false, so with nothing stored the agreement is
 * needed.
 */
package max;

public final class EulaPreferences extends PreferenceStore {
	public final BrandingUtils brandingUtils;

	public final String prefsName;

	public EulaPreferences(BrandingUtils brandingUtils) {
		super();

		this.brandingUtils = brandingUtils;
		// Set before the revision check below, which reads through this store. getPreferenceName
		// returns it.
		this.prefsName = "com.cysadex.cp.New_Horizon_Communications_1216.VMSharedPrefs";

		// Check and potentially reset EULA acceptance if it is out of date
		if (getInt("com.cysadex.cp.New_Horizon_Communications_1216.AppEULARevision", 0) < 0) {
			putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.PrefsEULA", false);
			putInt("com.cysadex.cp.New_Horizon_Communications_1216.AppEULARevision", 0);
		}
	}

	@Override
	public String getPreferenceName() {
		return this.prefsName;
	}

	public final boolean needsEula() {
		return !getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.PrefsEULA", false);
	}
}
