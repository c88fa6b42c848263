/*
 * Shows a confirmation dialog for deleting one group contact, whose id comes from the fragment
 * arguments. The companion builds the alert, so it can also be used without the fragment. Cancel
 * and OK go to click handlers that carry the id, and a back-button cancel is only logged.
 */
package max

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeleteGroupContactDialog : BaseDialogFragment() {
    /**
     * Read from the arguments on each access, and requireArguments throws when the fragment has
     * none.
     */
    private val groupContactId: Long
        get() = requireArguments().getLong(GROUP_CONTACT_ID)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val contactId = groupContactId
        // No activity is passed, so the builder uses the fragment's activity as its context and
        // the OK handler gets null.
        return buildDialog(requireActivity(), contactId, null)
    }

    override fun onCancel(dialog: DialogInterface) = LOG.logUserAction("Dismiss delete group contact dialog via back button")

    companion object : KoinComponent {
        internal val LOG = AppLog2(DeleteGroupContactDialog::class.java)

        private const val GROUP_CONTACT_ID = "groupContactId"

        internal val groupContactRepository: Lazy<GroupContactManager> = inject()
        internal val contactRepository: Lazy<AnalyticsTracker> = inject()
        internal val groupContactService: Lazy<CoroutineDispatchers> = inject()

        /**
         * Builds the dialog for deleting a group contact.
         * The activity, when given, is used in place of the context to build the dialog.
         */
        @SuppressLint("UseRequireInsteadOfGet")
        fun buildDialog(
            context: Context,
            groupContactId: Long,
            activity: FragmentActivity?
        ): AlertDialog {
            // A given activity becomes the dialog's context; for example, buildDialog(ctx, 7, act)
            // builds on act.
            val builder = AlertDialog.Builder(activity ?: context).apply {
                setTitle(R.string.menu_delete_group_contact)
                setMessage(R.string.group_contact_confirm_delete_dialog_text)
                setNegativeButton(R.string.global_Cancel, CancelGroupContactDelete(groupContactId))
                setPositiveButton(R.string.global_OK, DialogClickHandler(activity, groupContactId))
            }
            return builder.create()
        }
    }
}
