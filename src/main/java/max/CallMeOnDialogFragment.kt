/*
 * Builds a list dialog of the user's own phones for placing a call. It parses the phone string
 * from the arguments, may append an 'Add new phone' row, and connects the adapter, the choice
 * listener, the cancel button and a show listener to the hosting MakeCallActivity.
 */
package max

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.call.frontend.MakeCallActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Dialog that displays the phones as a list of numbers to try using to call the number.
 */
class CallMeOnDialogFragment : BaseDialogFragment() {
    /**
     * Cancelling hands the dialog to the activity. If the host is not a MakeCallActivity, the safe
     * cast yields null and the !! throws.
     */
    public override fun onCancel(dialog: DialogInterface) {
        LOG.info("Clicked 'Back' to cancel select CTD source")
        val activity = getActivity() as? MakeCallActivity
        activity!!.handleDialogDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog from the superclass is discarded and the one built below is returned.
        super.onCreateDialog(savedInstanceState)
        val args = requireArguments()
        val targetNumber = args.getString("target_number")
        val targetName = args.getString("target_name")
        val mailboxNumber = args.getString("mailbox_number")
        // The arguments must contain this key; a missing value throws at the !!.
        val myPhonesString: String = args.getString("my_phones_string")!!

        val activity = (getActivity() as? MakeCallActivity)!!
        val phones = AccountListParser.parseAccountList(activity, myPhonesString, mailboxNumber)

        // Only add the 'Add new phone' entry if there are fewer than 5 lines or phones.
        if (phones.size < 5) {
            val addNewEntry = getString(R.string.ctd_add_new_phone)
            // The extra row has an empty number. For example, 4 parsed phones give 5 rows, while 5
            // or more phones get no extra row.
            phones.add(NameNumberPair(addNewEntry, "", false))
        }

        val adapter = PhoneSourceAdapter(activity, phones)
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.call_me_on_title)
        builder.setNegativeButton(
            getString(R.string.global_Cancel),
            DialogClickListener(activity)
        )
        // This listener gets the same list as the adapter, so a clicked position, including the
        // appended row, maps to the matching entry.
        val listener = NumberChoiceClickListener(
            phones, activity, targetNumber, targetName, this
        )
        builder.setAdapter(adapter, listener)
        val dialog = builder.create()

        // The show listener receives the unparsed phone string, not the parsed list.
        dialog.setOnShowListener(CtdShowListener(this, myPhonesString))

        return dialog
    }

    companion object {

        @JvmField
        val instance: CallMeOnDialogFragment? = null

        @JvmField
        val LOG: AppLog2 = AppLog2(CallMeOnDialogFragment::class.java)

    }
}
