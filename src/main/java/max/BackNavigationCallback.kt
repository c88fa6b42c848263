package max

/** A screen that handles the toolbar's back navigation itself; true when it was handled. */
interface BackNavigationCallback {
    fun onBackNavigation(): Boolean
}
