/*
 * Shows a contact list where tapping a contact starts a coroutine that runs ChatAddressPicker for
 * that contact id. onCreate restores any saved chat addresses and flags the list for reload on
 * every creation. Two nested dialogs share the base dialog class: one reports that a contact is
 * already linked, the other lists addresses from its arguments for the user to pick.
 */
package max

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class ContactChatFragment : AbstractContactsListFragment() {

    companion object {
        @JvmField
        val LOG = AppLog2(ContactChatFragment::class.java)
        private const val CHAT_ADDRESSES = "chat_addresses"
    }

    /**
     * Stays null on a fresh start; filled only from a saved bundle in onCreate.
     */
    var chatAddresses: List<String?>? = null
    /**
     * Koin's inject returns a Lazy, so each of these three fields holds a delegate that resolves
     * its dependency on first value access rather than the instance itself.
     */
    val coroutineDispatchers = inject<CoroutineDispatchers>()
    val chatLookupUtils = inject<ChatLookupUtils>()
    val rawContactUtils = inject<RawContactUtils>()
    private var chatEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Left unset if the saved bundle has no CHAT_ADDRESSES array; null entries are kept
            // as they are.
            val chatAddressArray = savedInstanceState.getStringArray(CHAT_ADDRESSES)
            if (chatAddressArray != null) {
                val addresses = ArrayList<String?>(chatAddressArray.size)
                for (chatAddress in chatAddressArray) {
                    addresses.add(chatAddress)
                }
                chatAddresses = addresses
            }
        }
        // Set on every creation, fresh or restored, so the base class sees a pending reload either
        // way.
        reloadPending = true
    }

    override fun onContactClicked(displayContactId: String) {
        LOG?.d("Clicked contact id: $displayContactId")
        // The pick suspends, so it runs in lifecycleScope: the click never blocks the main thread,
        // and the coroutine is cancelled once the fragment is destroyed.
        lifecycleScope.launch {
            ChatAddressPicker(this@ContactChatFragment, displayContactId).pick()
        }
    }

    /**
     * Fast scrolling follows chatEnabled, which starts true.
     */
    override fun getShowFastScroller(): Boolean {
        return chatEnabled;
    }

    /**
     * Selection and search are both switched on unconditionally for this list.
     */
    override fun isSelectable(): Boolean {
        return true
    }

    override fun isContactsSearchable(): Boolean {
        return true
    }

    /**
     * Takes no arguments; its single OK button only dismisses it.
     */
    class AlreadyLinkedDialog: BaseDialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The base call runs first, but the dialog it returns is dropped in favour of the
            // AlertDialog built here.
            super.onCreateDialog(savedInstanceState)
            val builder = AlertDialog.Builder(requireActivity())
            builder.setMessage(R.string.contacts_already_linked_chat)
            builder.setPositiveButton(getString(R.string.global_OK), ButtonClickListener.DISMISS)
            return builder.create()
        }
    }

    class SelectAddressDialog: BaseDialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)
            // The arguments must hold a "chatAddresses" string array; without one, !! throws when
            // the dialog is created.
            val addresses = requireArguments().getStringArray("chatAddresses")!!
            val cancelLabel = getString(R.string.global_Cancel)
            val builder = AlertDialog.Builder(requireActivity())
            val adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, addresses)
            // The click listener gets the same array the adapter shows, so a tapped row's position
            // indexes the matching address.
            builder.setAdapter(adapter, DialogClickListener2(addresses, this))
            builder.setTitle(R.string.contacts_select_address_to_link_title)
            builder.setNegativeButton(cancelLabel, LoggingDialogClickListener.CANCEL_PICK_CHAT_ADDRESS)
            return builder.create()
        }

        companion object {
            private const val DEFAULT_VALUE = 0
        }

    }

}
