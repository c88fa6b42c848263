package max

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The confirmation dialog for deleting a contact. A contact with a display contact id has its
 * CommPortal records deleted (which also takes its chat addresses off the roster); an IM-only
 * contact, passed with no id, only has its chat address taken off the roster.
 */
object DeleteContactDialog : KoinComponent {
    val LOG = AppLog2(DeleteContactDialog::class.java)

    val analytics: AnalyticsTracker by inject()
    val contactRepository: ContactEditUtils by inject()
    val dispatcherProvider: CoroutineDispatchers by inject()

    fun create(
        contactDeleter: AsyncBooleanAction?,
        context: Context?,
        contactId: String?,
        displayNumber: String?,
        activity: FragmentActivity?,
        scope: CoroutineScope,
        jid: String?
    ): Dialog {
        val name = displayNumber ?: jid
        return AlertDialog.Builder(activity ?: context!!)
            .setMessage(R.string.confirm_delete_msg)
            .setNegativeButton(R.string.global_Cancel, DialogClickListener2(name, contactId))
            .setPositiveButton(R.string.global_OK) { _, _ ->
                LOG.logUserAction("Confirmed deletion of contact: " + (name ?: PiiRedactor.instance.hash(contactId)))
                if (contactId != null) {
                    val deletingDialog = PleaseWaitDialogFragment()
                    activity?.let { deletingDialog.show(it.supportFragmentManager, "deleting_contact") }
                    scope.launch { deleteContactCoroutine(activity, deletingDialog, contactDeleter, contactId) }
                } else if (jid != null) {
                    ImHelper.removeFromRoster(activity ?: context!!, jid, ChatAddressDeleteReceiver(jid, Handler(Looper.getMainLooper())))
                    analytics.trackEventWithData("Contact deleting", "Action completed", "Completed")
                }
            }
            .create()
    }
}
