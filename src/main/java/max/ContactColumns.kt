package max

import android.content.ContentValues

/** Reads typed values from the account settings row. */
object ContactColumns {
    /** The [key] column as a boolean ("true"/"1"), or [default] when it is absent or unreadable. */
    @JvmStatic
    fun getBooleanValue(values: ContentValues, key: String, default: Boolean): Boolean =
        values.getAsBoolean(key) ?: default
}
