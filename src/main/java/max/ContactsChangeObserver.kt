package max

import androidx.lifecycle.Observer

/**
 * Puts a loaded contact list on screen: [kind] 1 is the contacts list, 0 the search results.
 */
class ContactsChangeObserver(
    private val fragment: AbstractContactsListFragment,
    private val kind: Int
) : Observer<List<Contact>> {
    override fun onChanged(value: List<Contact>) {
        if (kind == 1) {
            fragment.submitContacts(value)
        } else {
            fragment.submitSearchResults(value)
        }
    }
}
