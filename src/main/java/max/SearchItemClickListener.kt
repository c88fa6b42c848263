package max

import android.view.View

/** A click on a search result is handled as one on the contacts list. */
class SearchItemClickListener(private val fragment: AbstractContactsListFragment) : (View, Any?) -> Unit {
    override fun invoke(view: View, contact: Any?) {
        fragment.handleShortClick(view, contact as? Contact)
    }
}
