/*
 * Hides the soft keyboard once the user starts dragging the contacts list.
 */
package max

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView

/** Scrolling the contacts list by hand puts the keyboard away. */
class ContactScrollListener(private val fragment: AbstractContactsListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Programmatic scrolls and fling settling never report dragging, so they leave the
        // keyboard open.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val imm = recyclerView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // Without an InputMethodManager, nothing is hidden.
            imm?.hideSoftInputFromWindow(recyclerView.windowToken, 0)
        }
    }
}
