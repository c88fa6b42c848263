package max

import android.content.Context
import androidx.fragment.app.Fragment

/** One page of the first-run tour. */
interface TourStep {
    /** Whether the page applies to this user's class of service and branding. */
    fun isAvailable(): Boolean

    fun createFragment(context: Context): Fragment

    /** Spoken name of the page, read out on the next/previous buttons. */
    fun getContentDescription(context: Context): String
}
