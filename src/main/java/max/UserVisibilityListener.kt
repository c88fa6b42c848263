package max

/**
 * Told when the screen that shows it becomes visible to the user or stops being visible.
 */
interface UserVisibilityListener {
    fun onUserVisibilityChanged(isUserVisible: Boolean)
}
