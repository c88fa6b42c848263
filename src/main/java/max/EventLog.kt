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
