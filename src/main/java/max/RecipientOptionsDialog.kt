package max

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.frontend.RecipientsBarFragment
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.contacts.frontend.ContactEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

class RecipientOptionsDialog : BaseDialogFragment()
{
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
  {
    super.onCreateDialog(savedInstanceState)

    // Get the instance arguments
    val arguments = requireArguments()
    val recipient = arguments.getParcelable<Recipient>("recipient")!!
    val title = arguments.getString("title")

    // Build and return the dialog; the last listener argument selects the button's action
    val builder = AlertDialog.Builder(requireActivity())
    builder.setTitle(title)
    builder.setPositiveButton(R.string.mms_attachment_remove_button, RecipientClickListener(recipient, this, 0))

    when
    {
      // Any non-phone recipient gets the view button. A phone recipient gets it only when the
      // plain-number lookup returns a non-empty string, and runBlocking holds the calling thread
      // until that lookup ends.
      !recipient.isPhone || runBlocking(block = PlainNumberLambda(recipient)) != "" ->
      {
        builder.setNeutralButton(R.string.mms_view_recipient_button, RecipientClickListener(recipient, this, 1))
      }
      // Reached only by phone recipients whose lookup returned an empty string.
      recipient.isPhone ->
      {
        builder.setNeutralButton(
            R.string.mms_add_recipient_to_contacts_button,
            RecipientClickListener(recipient, this, 2)
        )
      }
    }

    return builder.create()
  }

  companion object
  {
    private val LOG = AppLog2(RecipientsBarFragment::class.java)
  }
}

/** The recipient's contact id, or "" when no contact has it. */
private fun PlainNumberLambda(recipient: Recipient): suspend CoroutineScope.() -> String = { recipient.contactId() ?: "" }

/**
 * The listener of one button of the dialog: [action] 0 removes the recipient from the bar that
 * opened the dialog, 1 shows the recipient's contact, 2 opens a new contact with its number.
 */
private fun RecipientClickListener(recipient: Recipient, dialog: RecipientOptionsDialog, action: Int) =
    DialogInterface.OnClickListener { _, _ ->
        val context = dialog.requireActivity()
        when (action) {
            0 -> (dialog.targetFragment as? RecipientsBarFragment)?.removeRecipient(recipient)
            1 -> {
                val contactId = runBlocking { recipient.contactId() }
                if (contactId != null) {
                    context.startActivity(Intent(context, ContactDetailsActivity::class.java).putExtra("DisplayContactId", contactId))
                }
            }
            else -> context.startActivity(Intent(context, ContactEditActivity::class.java).putExtra("ContactNumber", recipient.number))
        }
    }
