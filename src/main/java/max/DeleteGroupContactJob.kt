/*
 * Deletes a group contact once the user confirms it. It logs and tracks the action, removes the
 * contact on the IO dispatcher and then finishes the activity.
 */
package max

import kotlinx.coroutines.withContext
import androidx.fragment.app.FragmentActivity

internal suspend fun runDeleteGroupContactJob(contactId: Long, dialog: FragmentActivity) {
    DeleteGroupContactDialog.LOG.logUserAction("Confirmed delete of group contact: $contactId")

    DeleteGroupContactDialog.contactRepository.value.trackEvent("Group Contact deleting")

    withContext(DeleteGroupContactDialog.groupContactService.value.dispatchers.io()) {
        DeleteGroupContactDialog.groupContactRepository.value.groupContacts.delete(contactId)
    }

    dialog.finish()
}
