package max

import android.os.Bundle

/** Builds argument bundles. */
object BundleFactory {
    /** A bundle holding the one string [value] under [key]. */
    fun create(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }
}
