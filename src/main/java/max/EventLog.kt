<<<<<<< ours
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
}
||||||| base
=======
package max

import android.content.Context

/**
 * Times of app events (start, foreground, login), by name. Values put are kept in memory and
 * written to storage on [flush]; a value not put in this process is read from storage.
 */
class EventLog(context: Context) {
    private val prefs = context.getSharedPreferences("event_log", Context.MODE_PRIVATE)
    private val values = HashMap<String, Long>()

    @Synchronized
    fun putLong(key: String, value: Long) {
        values[key] = value
    }

    @Synchronized
    fun getLong(key: String): Long? =
        values[key] ?: if (prefs.contains(key)) prefs.getLong(key, 0L) else null

    @Synchronized
    fun flush() {
        val editor = prefs.edit()
        for ((key, value) in values) {
            editor.putLong(key, value)
        }
        editor.apply()
    }
}
>>>>>>> theirs
