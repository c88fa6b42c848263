package max

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Pulling down the contacts list asks for a contact sync. */
class ContactsRefreshListener(private val fragment: ContactsListFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.refreshContacts()
    }
}
