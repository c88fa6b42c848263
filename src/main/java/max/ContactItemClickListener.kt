package max

import android.view.View

/** A click on a row of the contacts list opens the contact (or group) as the screen decides. */
class ContactItemClickListener(private val fragment: AbstractContactsListFragment) : (View, Any?) -> Unit {
    override fun invoke(view: View, contact: Any?) {
        fragment.handleShortClick(view, contact as? Contact)
    }
}
