package max

import android.util.SparseIntArray

/**
 * Replacement string resources for the current service: maps a default resource id to the id of
 * its variant (set by ChatPreferences for IM with integrated SMS), or null when none apply.
 */
object ResourceVariants {
    @JvmField
    var resourceVariants: SparseIntArray? = null

    /** The variant of [resId] if one is registered, else [resId] itself. */
    @JvmStatic
    fun getStringResourceId(resId: Int): Int {
        val variant = resourceVariants?.get(resId) ?: 0
        return if (variant != 0) variant else resId
    }
}
