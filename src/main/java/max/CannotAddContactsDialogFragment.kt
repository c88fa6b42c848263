/*
 * Shows an alert dialog that lists the offline recipients passed in its arguments and attaches the
 * online recipients to its OK button. The arguments bundle must hold the "offlineBuddies" and
 * "onlineBuddies" lists and may hold "forMeeting". That flag selects the title, the two body
 * paragraphs and whether each listed name gets an offline suffix. The name list is built once in
 * onCreateDialog, and the inner adapter renders it. The show override keeps a second dialog with
 * the same tag from being added.
 */
package max

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Cannot Add Offline Contacts Dialog Fragment is a dialog window to inform the user that they can
 * only add online buddies to the chat (group or integrated) or meeting.  It lists the offline
 * buddies and provides functionality to add the online ones on confirmation.
 */
class CannotAddContactsDialogFragment : BaseDialogFragment(), AdapterView.OnItemClickListener {

    companion object {
        val LOG = AppLog2(CannotAddContactsDialogFragment::class.java)
    }

    fun interface ContactsSelectionListener {
        fun onContactsSelected(dialog: CannotAddContactsDialogFragment, contacts: List<Recipient>)
    }

    /**
     * Renders the precomputed display strings one per row; it reads nothing from Recipient itself.
     */
    private inner class OfflineContactsAdapter(
        val context: Activity,
        val contacts: List<String>,
        private val showPresenceSuffix: Boolean
    ) : ArrayAdapter<String>(
        context, R.layout.im_cannot_add_contacts_dialog_list_item, contacts
    ) {

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val li = context.layoutInflater
            // Inflates a new row for each call and ignores convertView, so each row's text is
            // rebuilt from contacts[position]. With the suffix on, a name N becomes "N (" plus the
            // offline presence string plus ")"; with it off, the row shows N alone.
            return li
                .inflate(R.layout.im_cannot_add_contacts_dialog_list_item, null, true).apply {
                (findViewById<View>(R.id.txt) as TextView).text =
                    contacts[position] + if (!showPresenceSuffix) "" else " (" + getString(R.string.im_presence_offline) + ")"
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val args = requireArguments()
        // Both lists are required and the !! throws if a caller omits either key; a missing
        // "forMeeting" reads as false.
        val offlineBuddies = args.getParcelableArrayList<Recipient>("offlineBuddies")!!
        val onlineBuddies = args.getParcelableArrayList<Recipient>("onlineBuddies")!!
        val forMeeting = args.getBoolean("forMeeting")

        val li = requireActivity().layoutInflater
        val view = li.inflate(R.layout.im_cannot_add_contacts_dialog_fragment, null).apply {
            val (first, second) = if (forMeeting) {
                Pair(
                    R.string.meeting_offline_contacts_dialog_body1,
                    R.string.meeting_offline_contacts_dialog_body2
                )
            } else Pair(
                R.string.cannot_add_offline_contacts_dialog_first_para_text,
                R.string.cannot_add_offline_contacts_dialog_second_para_text
            )
            findViewById<TextView>(R.id.firstPara).setText(first)
            findViewById<TextView>(R.id.secondPara).setText(second)
            (findViewById<View>(R.id.list) as ListView).apply {
                // The !! throws if any offline recipient has neither a name nor a number. The
                // suffix is passed as !forMeeting, so meeting dialogs list bare names.
                adapter = offlineBuddies.map { it.getNameOrNumber()!! }
                    .let { OfflineContactsAdapter(requireActivity(), it, !forMeeting) }
                onItemClickListener = this@CannotAddContactsDialogFragment
            }
        }
        val title =
            if (!forMeeting) R.string.im_cannot_add_offline_contact_dialog_title else R.string.meeting_offline_contacts_dialog_title
        return AlertDialog.Builder(requireActivity()).apply {
            setView(view)
            // Only the online recipients reach the OK handler, which is the only place they are
            // used.
            setPositiveButton(R.string.global_OK, DialogClickListener2(this@CannotAddContactsDialogFragment, onlineBuddies))
            setTitle(title)
        }.create()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A repeated show with the same tag, for example from a double tap, finds the existing
        // fragment and returns without adding another.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {}
}
