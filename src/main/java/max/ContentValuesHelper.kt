package max

import android.content.ContentValues

/** Reads and strips single values of a ContentValues row. */
object ContentValuesHelper {
    /** The value as a boolean (a number is true when non-zero, text when "true"), or the default when it is absent or null. */
    @JvmStatic
    fun getBooleanValue(values: ContentValues, key: String, default: Boolean): Boolean =
        values.getAsBoolean(key) ?: default

    /** Removes the key, so the value is not handed on. */
    @JvmStatic
    fun clear(values: ContentValues, key: String) {
        values.remove(key)
    }
}
