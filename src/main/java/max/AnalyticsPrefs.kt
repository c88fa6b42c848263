package max

/**
 * The user's choice, from the settings screen, of whether analytics is sent. Switching it off
 * stops every tracker's uploads; switching it on starts the upload workers again of those that
 * are enabled, with the events they kept.
 */
class AnalyticsPrefs(private val tracker: AnalyticsTracker) {
    var enabled: Boolean = PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.AnalyticsEnabled", true)
        set(value) {
            field = value
            for (it in tracker.trackers) {
                when {
                    !value -> it.onStop()
                    it is AnalyticsUploader && it.isEnabled() -> it.loadStore()
                    else -> it.onLogin()
                }
            }
        }
}
