package max

import android.util.SparseIntArray

/**
 * The brand's replacements of string resources: string id -> id of the string shown instead
 * (0 or absent: no replacement). Null while the brand sets none.
 */
object StringOverrides {
    @JvmField
    var overrides: SparseIntArray? = null
}
