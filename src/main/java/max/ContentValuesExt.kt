package max

import android.content.ContentValues

/** The value as a boolean, or the default when it is absent or null (see [ContentValuesHelper.getBooleanValue]). */
fun ContentValues.getBooleanValue(key: String, default: Boolean): Boolean =
    ContentValuesHelper.getBooleanValue(this, key, default)
