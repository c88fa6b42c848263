package max

import android.view.View

/** A click on a favourite in the contacts screen opens it as a click in the list would. */
class FavouriteContactClickListener(private val fragment: ContactsListFragment) : (View, Any?) -> Unit {
    override fun invoke(view: View, contact: Any?) {
        fragment.handleShortClick(view, contact as? Contact)
    }
}
