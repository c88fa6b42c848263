/*
 * Shows a list dialog of the chat addresses passed in the fragment arguments, followed by four
 * fixed choices. Clicks go to DialogClickListener2, which also receives the raw address array. The
 * host activity is cast to ChatAddressSelectionListener and stored in listener while the dialog is
 * built.
 */
package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

class ContactAddressDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())

        builder.setTitle(R.string.contact_select_address_prompt)
        val item_list = requireArguments().getStringArray("chat_addresses")
        val addNewContact = getString(R.string.contacts_add_new_chat_address)
        val linkWithExisting = getString(R.string.contacts_link_with_chat_address)

        val cancel = getString(R.string.global_Cancel)

        val unlinkContact = getString(R.string.contacts_link_none)
        // Addresses keep their own indices and the four fixed entries follow them. With 3
        // addresses the array has 7 slots, and indices 3 to 6 hold unlink, add new, link existing
        // and cancel. The arguments must hold the chat_addresses array, or the !! throws.
        var displayList: Array<CharSequence?> =
            arrayOfNulls<CharSequence>(item_list!!.size + 4)
        System.arraycopy(item_list, 0, displayList, 0, item_list.size)

        // The activity must implement ChatAddressSelectionListener, or this cast throws.
        listener = activity as ChatAddressSelectionListener
        displayList[item_list.size] = unlinkContact
        displayList[item_list.size + 1] = addNewContact
        displayList[item_list.size + 2] = linkWithExisting
        displayList[item_list.size + 3] = cancel

        builder.setItems(
            displayList, DialogClickListener2(
                item_list, this
            )
        )

        return builder.create()
    }

    var listener: ChatAddressSelectionListener? = null

    companion object {
        val NONE: ContactAddressDialog? = null
        val LOG = AppLog2(ContactAddressDialog::class.java)
    }
}
