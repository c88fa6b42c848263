package max

/** Build-wide switches read from the developer flag store (FeatureFlag.settings). */
object FeatureFlags {
    /** A wired (ethernet) device, which counts as always connected; off unless set. */
    @JvmStatic
    val isWired: Boolean
        get() = FeatureFlag.settings.getBoolean("wired", false)
}
