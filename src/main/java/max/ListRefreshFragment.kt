/*
 * Wraps whatever view the base fragment builds in a pull-to-refresh layout, so subclasses get
 * swipe-to-refresh without changing their own layouts. The wrapper asks the fragment's list view
 * whether it can still scroll up. The refresh gesture therefore only triggers when that list is
 * hidden or already at its top.
 */
package max

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

open class ListRefreshFragment : BaseFragment() {
    // The SwipeRefreshLayout that implements the pull-to-refresh
    // behaviour.
    protected lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view =
                super.onCreateView(inflater, container, savedInstanceState)

        // container must be non-null here; a null container throws NullPointerException.
        val context = container!!.context

        // Use a SwipeRefreshLayout that uses a custom check to see whether
        // its child can scroll.
        val relativeLayout = ChildScrollAwareRefreshLayout(context)
        relativeLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        relativeLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


        // refreshLayout is only assigned here, so reading it before onCreateView throws
        // UninitializedPropertyAccessException.
        refreshLayout = relativeLayout
        return relativeLayout
    }

    inner class ChildScrollAwareRefreshLayout(context: Context) : SwipeRefreshLayout(context) {
        override fun canChildScrollUp(): Boolean {
            // Returning true blocks the refresh gesture. canScrollVertically(-1) asks about upward
            // scrolling and is true while the list is not at its top.
            return this@ListRefreshFragment.listView.let {
                // Only a visible list can scroll up.
                it.visibility == View.VISIBLE &&
                        this@ListRefreshFragment.listView.canScrollVertically(-1)
            }

        }
    }

    companion object {

    }

}
