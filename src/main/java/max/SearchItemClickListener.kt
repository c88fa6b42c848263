package max

import android.view.View

/** A click on a search result: handled as on the contacts list, and the search is left. */
class SearchItemClickListener(private val fragment: AbstractContactsListFragment) : (View, Contact) -> Unit {
    override fun invoke(view: View, contact: Contact) {
        fragment.handleShortClick(view, contact)
    }
}
