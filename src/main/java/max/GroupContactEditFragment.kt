/*
 * Lets the user pick contacts for a group contact, either building a new group or editing an
 * existing one, and saves the result through the group contact manager. onCreate chooses the mode
 * from the "action" argument. In edit mode it also loads the group's name and members off the main
 * thread and adds them to the recipients it gives the base list. When the selection is confirmed,
 * updateSelection either saves at once or first asks for a name, and pendingSave carries that
 * intent across the dialog. Saving runs on the IO dispatcher, then finishes the activity and opens
 * the group's details.
 */
package max

import max.contactsglue.*
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import com.google.android.material.button.MaterialButton
import max.TextInputDialogFragment as Pattern2
import max.BaseActivity as ChooseContactsFromListActivity

class GroupContactEditFragment : ParticipantListFragment() {
    /**
     * Created in onCreate and used afterwards to open the details screen and the delete dialog.
     */
    private lateinit var helper: GroupContactHelper
    /**
     * True only when onCreate saw the create action; it picks create versus update on save, the
     * toolbar title and which menu items stay.
     */
    private var isCreateMode = false
    /**
     * Stays 0 in create mode until createGroupContact returns the new ID.
     */
    private var groupId: Long = 0
    private var groupContactName: String? = null
    /**
     * Set when a confirm was blocked by a missing name, so the name dialog's callback goes on to
     * save instead of only renaming.
     */
    private var pendingSave = false
    private val noContactsTextResId = R.string.you_have_no_im_contacts.asResId

    /**
     * Resolved from Koin on first use, not when the fragment is constructed.
     */
    private val repository: GroupContactManager by lazy {
        this.get<GroupContactManager>()
    }
    private val coroutineDispatchers: CoroutineDispatchers by lazy {
        this.get<CoroutineDispatchers>()
    }

    override fun getParameters(): SelectionOptions {
        return SelectionOptions(
            alphabeticalOrdering = true,
            selectWithoutAddingToList = true
        )
    }

    override val emptyTextResId: Int get() {
        return noContactsTextResId
    }

    override val titleResId: Int get() {
        return R.string.im_add_participants_title
    }

    /**
     * Get the IDs of all currently selected contacts for updating the group contact data
     */
    private suspend fun loadMemberNames(): List<String> {
        return selectedContacts.mapNotNull { it.contactId() }
    }

    override fun updateSelection() {
        // An empty selection does nothing, even though setupContent leaves the button enabled.
        if (selectedContacts.size > 0) {
            val currentGroupContactName = groupContactName;
            // A missing or blank name sends the user through the name dialog, which cannot be
            // cancelled here; saving resumes from its callback.
            if (currentGroupContactName == null || currentGroupContactName.isEmpty()) {
                pendingSave = true
                showSetNameDialog(null)
            } else {
                saveChangesAndFinish()
            }
        }
    }

    override fun setupContent() {
        // The count is passed twice, once to pick the plural form and once as the format argument,
        // so 3 selected contacts give the "other" form filled with 3.
        addSelectedButton?.text =
            resources.getQuantityString(R.plurals.group_contact_edit_contact_count, selectedContacts.count(), selectedContacts.count())
        addSelectedButton?.isEnabled = true
    }

    private fun saveChangesAndFinish() {
        lifecycleScope.launch {
            if (!isCreateMode) {
                withContext(coroutineDispatchers.dispatchers.io()) {
                    // groupContactName!! holds here because both callers reach this point only
                    // after a non-empty name is set.
                    repository.updateGroupContactRaw(groupId, loadMemberNames(), groupContactName!!)
                }
            } else {
                // The new group's ID replaces the default 0, so the details screen below opens the
                // group just created.
                groupId = withContext(coroutineDispatchers.dispatchers.io()) {
                    repository.createGroupContact(groupContactName!!, loadMemberNames())
                }.groupContactId
            }

            // The activity is finished before the details screen is requested, so the edit screen
            // is not left behind it.
            requireActivity().finish()
            helper.showGroupContactDetails(groupId, false)
        }
    }

    private fun showSetNameDialog(currentGroupContactName: String?) {
        Pattern2.newInstance(
            getString(R.string.group_contact_set_name_dialog_title),
            getString(R.string.group_contact_set_name_dialog_hint),
            currentGroupContactName,
            allowEmpty = false,
            numberInput = true,
            confirmButtonText = getString(R.string.group_contact_set_name_dialog_confirm_button_text)
        ) { _, groupName: String ->
            LOG.info("Set Group Contact name to: ${PiiRedactor.instance.hash(groupName)}")
            groupContactName = groupName;

            // A rename started from the menu leaves pendingSave false, so it only refreshes the
            // menu and does not save.
            if (pendingSave && groupName.isNotEmpty()) {
                saveChangesAndFinish()
            } else {
                // Invalidate the menu so that we alter the Set Group Contact item to a Change.
                requireActivity().invalidateOptionsMenu()
                pendingSave = false
            }
        }.apply {
            // The dialog can be dismissed without a name only when an existing non-empty name was
            // passed in, so showSetNameDialog(null) forces the user to confirm a name.
            isCancelable = (currentGroupContactName != null && !currentGroupContactName.isEmpty())
        }.show(requireFragmentManager(), "set_group_contact_name")
    }

    /** A contact's row shows as selected when one of its numbers or its address is already picked. */
    override fun canSelectAll(numbers: HashMap<String, String>, address: String?): Boolean =
        selectedContacts.any { it.number in numbers.values || it.number == address }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return ContactSelectionHandler(requireActivity(), conversationId, false, false, true, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the host activity is not a ChooseContactsFromListActivity. State is read from
        // the activity's saved bundle first, then savedInstanceState, then the fragment arguments,
        // and whichever is used must hold a "recipients" list.
        val savedState = (activity as? ChooseContactsFromListActivity)!!.savedState
        val currentArgs = (savedState ?: savedInstanceState ?: arguments)
        val newRecipients = currentArgs!!.getParcelableArrayList<Recipient>("recipients")!!
        val action = currentArgs.getString("action")
        // Assigned before super.onCreate, so the base setup already sees no conversation and a
        // non-meeting list.
        conversationId = null
        isMeeting = false
        super.onCreate(savedInstanceState)

        // Stores the first restored bundle on the activity, so later onCreate calls read it from
        // there.
        if (savedInstanceState != null && savedState == null) {
            (context as ChooseContactsFromListActivity).savedState = savedInstanceState
        }

        helper = GroupContactHelper(requireContext())

        lifecycleScope.launch {
            // Any other action, including none, is treated as editing an existing group.
            if (action == "com.cysadex.cp.New_Horizon_Communications_1216.im.CREATE_GROUP_CONTACT") {
                isCreateMode = true
                LOG.info("Start in New Group Contact mode")
                groupContactName = currentArgs.getString("GROUP_CONTACT_NAME")
            } else {
                isCreateMode = false
                groupId =  currentArgs.getLong("GROUP_CONTACT_ID")
                LOG.info("Start in Edit mode, group contact ID: $groupId")

                groupContactName = withContext(coroutineDispatchers.dispatchers.io()) {
                    // Throws if no group exists for the ID read from the arguments.
                    repository.getGroupContact(groupId)!!
                }.groupName

                // The group's current members are appended to the passed recipients, so they show
                // up as already selected.
                newRecipients += withContext(coroutineDispatchers.dispatchers.io()) {
                    repository.getGroupMembers(groupId)
                }
            }

            setRecipients(newRecipients)
            // The add button counts the selection, which in edit mode now holds the group's members
            setupContent()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.group_contact_edit_menu, menu)
        if (isCreateMode) {
            menu.removeItem(R.id.group_contact_edit_delete)
        }
        // Example: create mode with no name keeps only set-name; create mode with a name, or any
        // edit mode, keeps only change-name.
        if (isCreateMode && (groupContactName == null || groupContactName!!.isEmpty())) {
            menu.removeItem(R.id.group_contact_edit_change_name)
        } else {
            menu.removeItem(R.id.group_contact_edit_set_name)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.group_contact_edit_delete -> {
                LOG.logUserAction("Delete Group Contact")
                val params = Bundle(1)
                params.putLong("groupContactId", groupId)
                helper.showDeleteDialog(fragmentManager, groupId, activity)
                true
            }
            R.id.group_contact_edit_set_name -> {
                LOG.logUserAction("Set Group Contact name")
                showSetNameDialog(null)
                true
            }
            R.id.group_contact_edit_change_name -> {
                LOG.logUserAction("Change Group Contact name")
                showSetNameDialog(groupContactName)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleResource = if (!isCreateMode) {
            // Started in edit mode
            R.string.group_contact_edit_toolbar_edit
        } else {
            // Started in create mode
            R.string.group_contact_edit_toolbar_create
        }
        toolbar?.let {
            it.setTitleFromResource(
                requireActivity() as BaseAppCompatActivity,
                titleResource,
                setAutomationId = true
            )
        }
    }

    companion object {
        /**
         * One logger shared by all instances; group names are hashed through PiiRedactor before
         * they are logged.
         */
        private val LOG = AppLog2(GroupContactEditFragment::class.java)
    }
}
