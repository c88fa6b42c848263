/*
 * Deletes a contact through the repository on the background dispatcher, then, back on the
 * caller's context, tracks completion, dismisses the wait dialog and finishes the activity.
 */
package max

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.withContext

suspend fun deleteContactCoroutine(activity: FragmentActivity?, deletingDialog: PleaseWaitDialogFragment, contactId: AsyncBooleanAction?, contactName: String) {
    withContext(DeleteContactDialog.dispatcherProvider.dispatchers.background()) {
        DeleteContactDialog.contactRepository.deleteContact(contactId, contactName)
        DeleteContactDialog.LOG.info("CommPortal contact deleted");
    }
    DeleteContactDialog.analytics.trackEventWithData("Contact deleting", "Action completed", "Completed")
    // A null activity skips both the dismiss and the finish, though tracking still runs.
    if (activity != null) {
        deletingDialog.dismiss()
    }
    activity?.finish()
}
