package max

import com.cysadex.opensource.common.frontend.RecyclerViewFastScroller

/** Pull-to-refresh is off while the fast scroller is dragged, so the drag does not start a sync. */
class FastScrollListener(private val fragment: AbstractContactsListFragment) : RecyclerViewFastScroller.OnFastScrollListener {
    override fun onFastScrollStarted() {
        fragment.swipeRefresh?.isEnabled = false
    }

    override fun onFastScrollStopped() {
        fragment.swipeRefresh?.isEnabled = true
    }
}
