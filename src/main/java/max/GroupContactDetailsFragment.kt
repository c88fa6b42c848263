package max

import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.text.InputType
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import max.TextInputDialogFragment as Patterns

/**
 * A fragment to display information about a group contact
 *
 * This fragment can be started as read only or for edit mode.  In read only mode, the
 * edit menu is not shown and the fragment is just used to display the details to the user.
 */
class GroupContactDetailsFragment : AbstractContactListFragment(),
    LoaderManager.LoaderCallbacks<List<Contact>>, PresenceListener {

    /** The app's coroutine dispatchers */
    private val coroutineDispatchers: CoroutineDispatchers by inject()

    /** Interface to the group contact manager */
    private val interactor: GroupContactManager by inject()

    /** Interface to branding configuration */
    private val contactsRepository: BrandingUtils by inject()

    /** Interface to the meeting availability object */
    private val meetingAvailability: CosSettings by inject()

    /** Helper created once the service is connected */
    private var contactService: MeetingUiHelper? = null

    /** The group contact being displayed */
    private var groupContact: GroupContact? = null

    /** The membership of the group contact */
    private var membership: DisplayContact? = null

    /** Flag to indicate if the group contact has any members */
    private var hasMembers = false

    /** Presence observer */
    private lateinit var presenceObserver: PresenceObserver

    /**
     * Flag to indicate whether the activity was started in read only mode.
     */
    @JvmField var readOnly = false

    /** Whether this is a favourite contact or not */
    private var isFavourite = false

    /** Reference to the favourite contact icon */
    private var favouriteMenuItem: MenuItem? = null

    private lateinit var groupContactHelper: GroupContactHelper

    /**
     * Update the favourite icon to the on version
     */
    private fun showFavouriteIcon() {
        isFavourite = true

        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.fave_on, null)
        // Both favourite icons get the same inverted brand tint.
        drawable!!.setTint(resources.getColor(R.color.BRAND_ICON_TINT_INVERT))
        favouriteMenuItem?.icon = drawable
    }

    /**
     * Update the header on the fragment to show the group contact details
     */
    /** Flips the group contact's favourite flag, stores it and updates the menu icon. */
    internal suspend fun toggleFavourite() {
        val display = membership ?: return
        display.isFavourite = !isFavourite
        withContext(coroutineDispatchers.dispatchers.io()) {
            interactor.groupContacts.updateContact(display)
        }
        updateHeader()
    }

    /** Stores the new name of the group contact, then shows it. Empty names are ignored. */
    internal fun renameGroupContact(name: String) {
        val group = groupContact ?: return
        if (name.isEmpty()) return
        LOG.info("Set Group Contact name to: ${PiiRedactor.instance.hash(name)}")
        lifecycleScope.launch {
            withContext(coroutineDispatchers.dispatchers.io()) {
                interactor.updateGroupContactDisplayName(group.groupContactId, name)
            }
            group.groupName = name
            updateHeader()
        }
    }

    private fun updateHeader() {
        // updateHeader runs from both the load coroutine and onCreateOptionsMenu. It does nothing
        // until both the group and its membership are loaded.
        if (groupContact != null && membership != null) {
            requireActivity().title = groupContact?.getGroupName()
            requireView().findViewById<TextView>(R.id.groupName).setText(groupContact?.getGroupName())
            requireView().findViewById<TextView>(R.id.groupInitials).text =
                ContactDisplayUtils.getInitials(groupContact!!.getGroupName())

            if (membership?.isFavourite == true) {
                showFavouriteIcon()
            } else {
                showNotFavouriteIcon()
            }
        }
    }

    /**
     * Update the icon to show that the contact isn't one of the favourites - shows the fave_off icon
     */
    private fun showNotFavouriteIcon() {
        isFavourite = false
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.fave_off, null)
        drawable!!.setTint(resources.getColor(R.color.BRAND_ICON_TINT_INVERT))
        favouriteMenuItem?.icon = drawable
    }

    /**
     * Observer for changes to presence
     */
    override fun onPresenceChanged() {
        LOG.info("Presence updated - restart loader? added:$isAdded removing:$isRemoving")
        if (isAdded && !isRemoving && groupContact != null) {
            // initLoader and restartLoader both use loader id 0, so this replaces the same member
            // loader. The groupContact check stops a presence update that arrives before loading
            // finishes from reaching onCreateLoader while the value is still null.
            loaderManager.restartLoader(0, null, this)
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        val adapter = ContactParticipantsAdapter()
        // The click handler holds the adapter so it can resolve a clicked position to its contact.
        adapter.itemClickListener = ContactClickHandler(this, adapter)

        return adapter
    }

    /**
     * On activity created initialise data
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // In read-only mode the options menu is never inflated, so favourite, edit, rename and
        // delete are unavailable.
        readOnly = requireActivity().intent.getBooleanExtra("read only", false)
        // If the extra is missing, id 0 is passed to the lookup unchanged.
        val id = requireActivity().intent.getLongExtra("GROUP_CONTACT_ID", 0L)

        lifecycleScope.launch {
            // The lookup runs on the IO dispatcher. groupContact is set inside that block, and the
            // block's result becomes membership. If the group is not found, the block returns
            // null, so the null check below covers both values.
            membership = withContext(coroutineDispatchers.dispatchers.io()) {
                groupContact = interactor.getGroupContact(id)
                groupContact?.let {
                    interactor.groupContacts.getContact(it.getGroupContactId())
                }
            }
            // Both values must be present before the loader starts, because onCreateLoader
            // dereferences groupContact without a null check.
            if ((groupContact != null) && (membership != null)) {
                // This uses the member count stored on the group record, not the loaded list. It
                // decides whether the "no members" text is shown.
                hasMembers = (groupContact!!.membersCount != 0)
                loaderManager.initLoader(0, null, this@GroupContactDetailsFragment)
            } else {
                // Group contact not found so nothing to display
                LOG.error("Group Contact not found, finishing")
                // The activity is closed when either the group or its membership cannot be found.
                requireActivity().finish()
            }

            getEmptyContainer()?.findViewById<TextView>(R.id.emptyText)?.let {
                // When the group has members, the empty text is blank, so nothing shows while the
                // list is empty.
                it.text = if(hasMembers) "" else requireActivity().getString(R.string.group_contact_view_no_members)
            }

            updateHeader()
            updateButtonVisibility()
        }
    }

    /**
     * Called to do initial creation of the fragment
     *
     * Creates the group contact helper and the presence observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        groupContactHelper = GroupContactHelper(requireActivity())
        // The presence observer is created here so that onDestroy can always unregister it.
        presenceObserver = PresenceObserver(requireContext(), this)
    }

    /**
     * Called to instantiate the loader
     *
     * Creates the loader to load the members to display.  This is called after
     * onActivityCreated has set the groupContact value to the current
     * group contact to display.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<Contact>> {
        LOG.info("onCreateLoader $id")
        // This is only reached after groupContact has been set, because both loader calls are
        // guarded by a non-null check.
        return GroupContactMembersLoader(requireContext(), groupContact!!.getGroupContactId())
    }

    /**
     * Called to initialise the menu of the fragment
     *
     * Depending upon whether we are running in read only mode or not,
     * will either inflate the edit menu items or not.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (!readOnly) {
            inflater.inflate(R.menu.group_contact_view_menu, menu)
            favouriteMenuItem = menu.findItem(R.id.contact_group_details_favourite)
            // The menu may be built before or after the group is loaded. Calling updateHeader here
            // sets the correct favourite icon once the item exists. Before that, favouriteMenuItem
            // is null and icon updates are skipped.
            updateHeader()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Unregister and release the observer
     */
    override fun onDestroy() {
        // This unregisters the observer created in onCreate, so presence callbacks stop when the
        // fragment is destroyed.
        presenceObserver.disposables.dispose()
        super.onDestroy()
    }

    /**
     * When the loader is finished, update the list of child contacts and the available buttons
     */
    override fun onLoadFinished(loader: Loader<List<Contact>>, cursor: List<Contact>) {
        LOG.info("onLoadFinished " + loader.id + " size " + cursor.size)

        // Show the meeting/chat buttons only if there are members, once the new list is applied
        (adapter as? ContactParticipantsAdapter)?.differ?.submitList(cursor) {
            if (view != null) updateButtonVisibility()
        }

        val progressContainer = requireView().findViewById<View>(R.id.progressContainer)
        progressContainer.visibility = View.GONE
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
    }

    /**
     * When the loader is reset remove the current child contacts from the adapter
     */
    override fun onLoaderReset(loader: Loader<List<Contact>>) {
        LOG.info("onLoaderReset " + loader.id)
        (adapter as? ContactParticipantsAdapter)?.differ?.submitList(null)
    }

    /**
     * User has selected an option in the menu
     *
     * Handles the favourite, edit, change name and delete options.
     *
     * @param menuItem The selected menu item
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Until the group has loaded, every menu selection is consumed and ignored, including
        // items that would otherwise go to super.
        val group = groupContact ?: return true

        return when (menuItem.itemId) {
            R.id.contact_group_details_favourite -> {
                // The logged action is based on the current isFavourite flag, before the toggle
                // runs.
                LOG.logUserAction("${if (isFavourite) "Remove " else "Add "} $groupContact as favourite (group) contact")
                // The favourite toggle only starts once membership is loaded.
                membership?.let { lifecycleScope.launch(block = FavouriteToggleTask(this@GroupContactDetailsFragment)) }
                true
            }

            R.id.group_contact_view_edit -> {
                LOG.logUserAction("Edit Group Contact")
                groupContactHelper.startEditGroupContact(group.getGroupContactId(), null)
                true
            }

            R.id.group_contact_view_change_name -> {
                LOG.logUserAction("Change Group Contact name")

                val initialName = group.getGroupName()
                val okButtonText = this.getString(R.string.group_contact_set_name_dialog_confirm_button_text)
                Patterns.newInstance(
                    getString(R.string.group_contact_set_name_dialog_title),
                    getString(R.string.group_contact_set_name_dialog_hint), initialName,
                    InputType.TYPE_TEXT_FLAG_CAP_WORDS,
                    null, null, false, false, true, okButtonText, SetNameCallback(this)
                ).show(requireFragmentManager(), "set_group_contact_name")

                true
            }

            R.id.group_contact_view_delete -> {
                LOG.logUserAction("Delete Group Contact")
                val args = Bundle(1)
                args.putLong("groupContactId", group.getGroupContactId())
                groupContactHelper.showDeleteDialog(fragmentManager, group.getGroupContactId(), activity)
                true
            }

            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * Handle the service connected by getting the max service
     */
    override fun onServiceConnected(arg0: ComponentName?, binder: IBinder?) {
        super.onServiceConnected(arg0, binder)
        val service = binder as LocalBinderInterface
        // contactService stays null until the service connects, and again after it disconnects.
        // While it is null, the meeting button does nothing.
        contactService = MeetingUiHelper(requireActivity(), service)
    }

    /**
     * Handle service disconnected
     */
    override fun onServiceDisconnected(name: ComponentName) {
        super.onServiceDisconnected(name)
        contactService = null
    }

    /**
     * Keep the soft keyboard hidden, set up the toolbar and the chat and meeting buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keyboard stays hidden when this screen opens, since the screen has no text input of
        // its own.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        view.findViewById<MaxToolbar>(R.id.toolbar).setTitleFromResource(
            activity as BaseAppCompatActivity, R.string.view_group_contact_toolbar_title
        )

        view.findViewById<LinearLayout>(R.id.chatButton).setOnClickListener {
            groupContactHelper.leaveMessage(groupContact)
        }

        view.findViewById<LinearLayout>(R.id.meetingButton).setOnClickListener {
            contactService?.startMeeting(groupContact)
        }
    }

    override fun createContactListView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.im_view_participants_list, container, false)
    }

    /**
     * Utility method to set the visibility of the meeting and chat buttons
     */
    private fun updateButtonVisibility() {
        // A null count, when the adapter is not a ContactParticipantsAdapter, is treated as zero.
        // Both buttons stay hidden until the list holds at least one item.
        val contactsCount = (adapter as? ContactParticipantsAdapter)?.itemCount

        // The meeting button needs members plus both settings checks. The chat button below needs
        // only members.
        requireView().findViewById<View>(R.id.meetingButton).visibility =
            if ((contactsCount ?: 0) > 0 &&
                meetingAvailability.isMeetingAllowed() &&
                meetingAvailability.isIMAllowed()) View.VISIBLE else View.GONE

        requireView().findViewById<View>(R.id.chatButton).visibility =
            if ((contactsCount ?: 0) > 0) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmField
        val LOG = AppLog2(GroupContactDetailsFragment::class.java)
    }
}
