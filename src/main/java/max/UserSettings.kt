package max

/** The user's own settings, kept in the app's shared preferences. */
object UserSettings {
    @JvmField
    val instance = this

    fun getBoolean(key: String, default: Boolean): Boolean = PreferenceStore2.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = PreferenceStore2.putBoolean(key, value)
}
