package max

/**
 * The times of the app's login events (LOGIN_TIME, RE_LOGIN_TIME), kept in their own preference
 * file.
 */
class EventLog : PreferenceStore() {
    override val preferenceName: String = "event_log"

    /** Writes the values put so far to disk now rather than in the background. */
    fun save() {
        getPrefs().edit().commit()
    }

    fun flush() = save()
}
