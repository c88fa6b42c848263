package max

/**
 * The CommPortal connection values kept across runs: current host, customer, TLS use, the
 * server's API version and the login session, in the app's shared preferences.
 */
class CustomizationStore(val config: BrandingUtils) {

    /** The session id of the last login, or null before any. */
    var sessionId: String?
        get() = getString(SESSION_KEY)
        set(value) = putString(SESSION_KEY, value)

    fun getString(key: String): String? = PreferenceStore2.getStringOrNull(key, false)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = PreferenceStore2.getBoolean(key, defaultValue)

    fun putString(key: String, value: String?, commit: Boolean = false) {
        if (value == null) remove(key) else PreferenceStore2.putString(key, value, commit)
    }

    fun remove(key: String) = PreferenceStore2.remove(key, false)

    fun saveHost(host: String?) = putString(HOST_KEY, host)

    fun saveLoginFlag(sessionId: String) = putString(SESSION_KEY, sessionId)

    /** The API version the server last reported, or null when none is stored. */
    fun getServerVersion(): Version? = getString(VERSION_KEY)?.let { Version(it) }

    /** True when the server's stored version is at least the given one. */
    fun supportsVersion(required: Version): Boolean = getServerVersion()?.let { it >= required } == true

    companion object {
        const val HOST_KEY = "CPCurrentHost"
        const val SESSION_KEY = "CPSessionId"
        const val VERSION_KEY = "commportal version"
    }
}
