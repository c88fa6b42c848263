package com.cysadex.contacts.frontend

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.opensource.common.frontend.RecyclerViewFastScroller
import max.AbstractContactsListFragment

class ContactsLinearLayoutManager(private val recyclerView: RecyclerView?,
                                  private val fastScroller: RecyclerViewFastScroller?,
                                  private val fragment: AbstractContactsListFragment,
                                  context: Context) :
                                LinearLayoutManager(context) {

    /**
     * This runs after every layout pass, so the scroller's visibility follows changes in item
     * count and search state.
     */
    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)

        // Show the fast scroller in its view if we're allowed to show the
        // fast scroller and there is actually an overflow. Otherwise hide
        // the scroller.
        val scrollable = recyclerView?.canScrollVertically(1) == true
                            || recyclerView?.canScrollVertically(-1) == true
        val show = when (fastScroller?.id) {
            R.id.contactsFastScrollerView -> {
                val ret = fragment.showFastScroller && !fragment.searchActive
                        && scrollable
                // When the main scroller shows, the search scroller is hidden, so at most one
                // scroller shows.
                if (ret) fragment.searchFastScroller?.setFastScrollerVisible(false)
                ret
            }
            R.id.searchFastScrollerView -> fragment.searchActive && scrollable
            else -> false
        }
        fastScroller?.setFastScrollerVisible(show)
    }
}
