package max

/** The debug switches that test runs set (for example "Banana-DELETE"), kept with the feature flags. */
object DebugPreferences {
    @JvmStatic
    val instance: PreferenceStore = FeatureFlag.DefaultStore()
}
