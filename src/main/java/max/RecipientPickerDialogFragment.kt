package max

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog

import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Dialog that lets the user pick one recipient. Each row shows the recipient's label with an SMS
 * icon for phone recipients and an IM icon otherwise.
 */
class RecipientPickerDialogFragment : BaseDialogFragment() {
    // The dialog interacts with the listener interface to return information about the selection
    // that the user made
    var listener: RecipientListener? = null
    // The potential recipients that we want the user to pick from
    var recipients: List<Recipient>? = null
    /**
     * onDismiss reports onRecipientsCleared unless this is true.
     */
    var cancelled = false

    companion object {
        private val LOG = AppLog2(RecipientPickerDialogFragment::class.java)

        /**
         * Open the Recipient Picker Dialog
         *
         * @param recipients  The List of Recipients that we would like to recipient to
         * @param listener  The RecipientListener that will be signalled when the user selects
         *                  a recipient (or dismisses the dialog)
         * @return  The RecipientPickerDialogFragment
         */
        fun newInstance(recipients: List<Recipient>, listener: RecipientListener) =
            RecipientPickerDialogFragment().apply {
                arguments = Bundle(1).apply {
                    putParcelableArrayList(
                        "potential_recipients",
                        ArrayList<Parcelable?>(recipients)
                    )
                }
                // The listener is kept only as a field, not in the arguments bundle. If it is not
                // set when the dialog is dismissed, onDismiss reports nothing.
                this.listener = listener
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // The recipients are re-read from the arguments every time the dialog is built, so the
        // list survives fragment recreation.
        recipients = requireArguments()
            .getParcelableArrayList<Recipient>("potential_recipients")
        val li = requireActivity().layoutInflater
        val view = li.inflate(R.layout.im_recipient_picker_dialog_fragment, null)
        val builder = AlertDialog.Builder(requireActivity()).apply {
            setTitle(R.string.integrated_chat_picker_dialog_title)
            setView(view)
        }
        val recipientsList = view.findViewById(R.id.recipientsList) as ListView
        val ctx = requireContext()
        // Labels are built once, in the same order as recipients, so a row position indexes both.
        val recipientsLabels: Array<CharSequence> = Array(recipients!!.size) { recipients!![it].getDisplayLabel(ctx) }

        builder.setNegativeButton(android.R.string.cancel, CancelClickListener)
        recipientsList.adapter = object : ArrayAdapter<CharSequence>(
            requireActivity(),
            R.layout.im_recipient_picker_dialog_list_item,
            R.id.recipientPickerText,
            recipientsLabels
        ) {
            override fun getView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                // super.getView may reuse convertView and fills in the label text. The icon and
                // click listener are then reset for this position so a recycled row carries no
                // stale values.
                return super.getView(position, convertView, parent).apply {
                    (findViewById<View>(R.id.recipientPickerImage) as ImageView).setImageResource(
                        if (recipients!![position].isPhone) R.drawable.sms else R.drawable.im
                    )
                    setOnClickListener(RecipientPickerClickListener(this@RecipientPickerDialogFragment, position))
                }
            }
        }

        recipientsList.divider = null

        return builder.create()
    }

    /**
     * This runs on every dismissal, including back presses and outside touches. It is skipped only
     * when cancelled has been set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!cancelled) {
            LOG.logUserAction("Clicked to cancel/dismiss")
            listener?.onRecipientsCleared()
        }
    }
}
