package max

import androidx.fragment.app.Fragment

/** Follows the view lifecycle of [fragment]. */
class ViewLifecycleHelper(private val fragment: Fragment)
