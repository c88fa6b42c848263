package max

/** A screen that reloads what it shows when asked to refresh, and once a refresh has completed. */
interface RefreshCallback {
    fun onRefreshRequested()

    fun onRefreshCompleted()
}
