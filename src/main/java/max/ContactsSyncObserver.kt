/*
 * Mirrors each state from the fragment's sync store onto the fragment. Finished and Idle stop the
 * refresh spinner and set contactsFiltered, InProgress clears that flag, and any other state
 * changes nothing.
 */
package max

import kotlinx.coroutines.flow.collectLatest
import max.ContactsSyncStateHolder as ContactsSyncStore

class ContactsSyncObserver(
    private val fragment: AbstractContactsListFragment,
) {
    /**
     * Observes the contacts sync status and updates the refresh indicator and the list state
     * accordingly.
     */
    suspend fun observe() {
        fragment.loaderStore.value.state.collectLatest { state ->
            if (state is ContactsSyncStore.SyncState.Finished) {
                fragment.swipeRefresh?.isRefreshing = false

                // True only when the empty state was hidden before and this sync found no
                // contacts, the one case that calls updateEmptyState.
                val wasEmpty = fragment.isEmptyStateHidden && !state.contactsAvailable
                fragment.isEmptyStateHidden = state.contactsAvailable
                fragment.contactsFiltered = true
                if (wasEmpty) {
                    fragment.updateEmptyState(false)
                }
            } else if (state is ContactsSyncStore.SyncState.Idle) {
                fragment.swipeRefresh?.isRefreshing = false
                fragment.contactsFiltered = true
            } else if (state is ContactsSyncStore.SyncState.InProgress) {
                fragment.contactsFiltered = false
            }
        }
    }
}
