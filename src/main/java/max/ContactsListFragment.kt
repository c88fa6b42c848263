/*
 * Shows the contact list with its favourites strip and handles the long-press menu for each entry,
 * treating group contacts, large BG contacts and ordinary contacts differently.
 * onCreateContextMenu works out which list the pressed view belongs to and records it in two
 * flags. It also stores the numbers that the actions need. onContextItemSelected reads those flags
 * to look the same position up again and run the chosen action. Binding to the service supplies
 * the meeting helper, the delete action, the user's own number and a display-options receiver;
 * unbinding and onDestroy release the receiver. A preference flag makes a one-time notice appear
 * when contacts were deleted.
 */
package max

import android.app.ActivityManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.cysadex.common.frontend.HorizontallyDisabledSwipeRefresh
import com.cysadex.contacts.frontend.ContactsSettingsActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab
import com.cysadex.util.frontend.ContextMenuRecyclerView
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.core.component.get
import com.cysadex.common.PhoneNumberFormatter
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContactsListFragment : AbstractContactsListFragment() {

    val contactsRepository: ContactsRepository by inject()
    val callStateRepository: RawContactUtils by inject()
    val contactActions: ChatPreferences by inject()
    val contactMenuSource: ChatLookupUtils by inject()
    val coroutineDispatchers: CoroutineDispatchers by inject()

    /** Reads the raw contacts of a contact chosen in the list. */
    private val rawContactsSource = inject<RawContactsRepository>()
    val messagingService: GroupContactManager by inject()

    /**
     * Set in onCreateContextMenu: true when the menu came from searchAdapter. Read in
     * onContextItemSelected to pick that adapter again.
     */
    private var isGroupListActive = false
    /**
     * True when the menu came from the favourites child fragment's adapter. When both flags are
     * false, contactAdapter is used.
     */
    private var isFavouritesListActive = false

    // The information used for each context menu action.
    var contactNumber: String? = null
    var contactSubtitle: String? = null
    var smsNumber: String? = null
    var emailAddress: String? = null
    /**
     * Read from the mailbox value "number" in onServiceConnected and passed to
     * DeleteContactDialog.
     */
    private var displayNumber: String? = null // the user's own display number

    /**
     * Created in onViewCreated. The email action dereferences it with !!, so it must exist before
     * any context menu is used.
     */
    private var emailSender: EmailClientLauncher? = null
    var smsSender: SmsSender? = null
    /**
     * Obtained from Koin with the activity as its parameter in onViewCreated. The call actions
     * skip the call silently while it is null.
     */
    private var callHandler: CallHelper? = null
    /**
     * Built from the bound service in onServiceConnected and cleared in onServiceDisconnected. The
     * meeting invite only starts while it is non-null.
     */
    internal var serviceHelper: MeetingUiHelper? = null
    /**
     * Taken from the service interface on connect and handed to DeleteContactDialog. It stays null
     * until the service has connected.
     */
    private var contactDeleter: AsyncBooleanAction? = null


    override fun isMultiSelectable(): Boolean {
        // Returns the mailbox flag "only_show_contacts_with_numbers". It falls back to false when
        // there is no service, no mailbox values or no such key.
        val rawValues = appService?.getMailboxValues()
        return rawValues?.getBooleanValue(
            "only_show_contacts_with_numbers", false
        ) ?: false
    }

    /**
     * Either created and added in onViewCreated or recovered by tag after recreation. While it is
     * null, favourites long-presses produce no menu.
     */
    private var favouritesFragment: ContactsFavouritesFragment? = null

    /** The pull-to-refresh container of the contacts list; set when the view is created. */
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Replaced in onViewCreated by a builder that points at this instance. That builder is then
     * applied to a new or restored favourites fragment.
     */
    private var favouritesConfig: ContactsFavouritesFragment.Builder =
        ContactsFavouritesFragment.Builder()

    /**
     * Unregisters and nulls the receiver before calling super, so that the later unregister in
     * onDestroy finds null and does nothing.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        serviceHelper = null
        displayOptionsReceiver?.unregister()
        displayOptionsReceiver = null
        super.onServiceDisconnected(name)
    }

    override fun setSearchMode(searchMode: Boolean) {
        // Entering search collapses the favourites app bar without animation. On leaving, it
        // expands only when pendingCount is 0. Both branches throw if the view or the app bar is
        // missing.
        if (searchMode) {
            view?.findViewById<AppBarLayout>(R.id.favouritesAppbar)!!
                .setExpanded(false, false)
        } else {
            view?.findViewById<AppBarLayout>(R.id.favouritesAppbar)!!
                .setExpanded(pendingCount == 0, false)
        }
        super.setSearchMode(searchMode)
    }

    /**
     * Updates swipe to refresh and the fast scroller based on the provided booleans
     */
    fun updateRefreshState(isRefreshEnabled: Boolean, isAdapterEmpty: Boolean, hideScroller: Boolean) {
        // isAdapterEmpty is passed as the fast scroller's visibility, and hideScroller is stored
        // in showFastScroller. isRefreshEnabled only toggles the swipe-refresh layout.
        contactsFastScroller?.setFastScrollerVisible(isAdapterEmpty)

        view?.findViewById<HorizontallyDisabledSwipeRefresh>(R.id.swipeRefreshLayout)?.apply {
            isEnabled = isRefreshEnabled
        }
        showFastScroller = hideScroller
    }

    /**
     * Created and registered in onServiceConnected. Unregistered and cleared on disconnect and in
     * onDestroy.
     */
    private var displayOptionsReceiver: ContactsDisplayOptionsReceiver? = null


    /**
     * Runs from onResume and onServiceConnected, but does nothing unless the deletion flag is set.
     * Because the flag is cleared after either the dialog or the fallback toast, the notice
     * appears once per flag.
     */
    fun showContactDeletedDialog() {
        if (PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.ContactDeleted", false)) {
            val transaction = requireFragmentManager().beginTransaction()
            // The dialog is shown through this transaction, so pressing back after it can also pop
            // this entry.
            transaction.addToBackStack(null)

            // Show the dialog.
            val cosSettings: CosSettings by inject()
            val maxNumContacts = cosSettings.getMaxNumContacts()
            val contactDeletedDialog = SilentContactDeletionDialog()

            val args = Bundle()
            args.putInt("maxNumContacts", maxNumContacts)
            contactDeletedDialog.arguments = args

            contactDeletedDialog.setTargetFragment(
                this, SilentContactDeletionDialog.REQUEST_CODE
            )
            try {
                // If show throws, the same text goes to a toast. message is only assigned in
                // onCreateDialog, so while it is still null the string is built here from the same
                // resource and count.
                contactDeletedDialog.show(transaction, "SilentContactDeletionDialog")
            } catch (e: Exception) {
                LOG.warn("Got exception $e trying to show dialog")
                ToastHelper(requireActivity()).show(
                    contactDeletedDialog.message ?: getString(
                        R.string.contacts_deleted_excess, getString(R.string.BRAND_NAME), maxNumContacts
                    )
                )
            }
            // Reset the flag.
            PreferenceStore2.putBoolean(
                "com.cysadex.cp.New_Horizon_Communications_1216.ContactDeleted", false
            )
        }
    }

    /**
     * Controls both the refresh menu item and whether swipe-to-refresh is enabled.
     */
    fun canRefreshContacts(): Boolean {
        val cosSettings: CosSettings by inject()
        return cosSettings.isContactsIntegrationAllowed
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The activity passes context item selections to fragments until one returns true.
        // Returning false while hidden lets the visible fragment handle the item.
        if (!userVisibleHint) {
            return false
        }

        // handled never becomes false, so once visible the method reports every item as handled,
        // including unknown ids and a null contact.
        var handled = true
        val itemId = item.itemId

        val chosenPos =
            item.menuInfo as ContextMenuRecyclerView.RecyclerContextMenuInfo

        // Deduce which list we're using
        val contact: Contact? =
            if (isGroupListActive) searchAdapter?.getItem(chosenPos.position)
            else if (!isGroupListActive && !isFavouritesListActive) contactAdapter?.getItem(chosenPos.position)
            else favouritesFragment?.adapter?.getItem(chosenPos.position)

        contact?.apply {
            // The raw contacts are loaded on the IO dispatcher and assigned when ready. launch
            // returns at once, so the branches below run without waiting for that assignment.
            lifecycleScope.launch {
                this@apply.rawContacts = withContext(coroutineDispatchers.dispatchers.io()) {
                    rawContactsSource.value.getRawContactsByAddress(contact.displayContact.id)
                }
            }
            // Entries are classified in this order: group id first, then large BG, then ordinary
            // contact. This mirrors the menu chosen in onCreateContextMenu.
            if (contact.displayContact.hasGroupId()) {
                // A null group id ends the apply block with no action taken. A non-numeric id
                // makes toLong throw.
                val groupId = contact.displayContact.groupId?.toLong() ?: return@apply

                when (itemId) {
                    R.id.group_contact_context_menu_view -> {
                        LOG.logUserAction("Clicked 'View Group Contact'")
                        // When contactsController is null, the item is silently ignored.
                        val controller: GroupContactHelper? = contactsController
                        if (controller != null) {
                            controller.showGroupContactDetails(
                                groupId, false
                            )
                            handled = true
                        }
                    }

                    R.id.group_contact_context_menu_delete -> {
                        LOG.logUserAction("Clicked 'Delete Group Contact'")
                        val controller: GroupContactHelper? = contactsController
                        if (controller != null) {
                            controller.showDeleteDialog(fragmentManager, groupId, null)
                            handled = true
                        }
                    }

                    R.id.group_contact_context_menu_edit -> {
                        LOG.logUserAction("Clicked 'Edit Group Contact'")
                        val controller: GroupContactHelper? = contactsController
                        if (controller != null) {
                            controller.startEditGroupContact(groupId, null)
                            handled = true
                        }
                    }

                    R.id.group_contact_context_menu_start_group_chat -> {
                        LOG.logUserAction("Clicked 'Start Group Chat with Group Contact'")
                        lifecycleScope.launch {
                            triggerGroupContactSelectedCoroutine(groupId)
                        }

                    }

                    R.id.group_contact_context_menu_start_meeting -> {
                        LOG.logUserAction("Clicked 'Start Meeting with Group Contact'")
                        // Unlike the group chat action, this launch runs on the IO dispatcher.
                        lifecycleScope.launch(coroutineDispatchers.dispatchers.io()) {
                            GroupContactSelectJob(this@ContactsListFragment, groupId)
                        }

                    }
                }
            } else if (contact.isLargeBgContact()) {
                val displayName = contact.displayContact.displayName
                when (itemId) {
                    R.id.large_bg_contact_context_menu_add_contact -> {
                        LOG.logUserAction("Clicked 'Add large BG contact'")
                        // contactNumber here is the priority number fetched by runBlocking when
                        // the menu was built. -1 is passed as the third argument.
                        selectionStore.createContact(activity, contactNumber, -1, displayName)
                        handled = true
                    }

                    R.id.large_bg_contact_context_menu_call -> {
                        LOG.logUserAction("Clicked 'Call large BG contact'")
                        // contactNumber!! throws if the priority number lookup returned null.
                        callHandler?.placeCall(
                            contactNumber!!, null, null, MainTab.CONTACTS.name
                        )
                        val analyticsTracker: AnalyticsTracker by inject()
                        analyticsTracker.trackEvent("Contact call")
                        handled = true
                    }

                    R.id.large_bg_contact_context_menu_sms -> {
                        LOG.logUserAction("Clicked 'SMS large BG contact'")
                        // apply is inline, so this return leaves onContextItemSelected itself with
                        // true when there is no SMS sender.
                        val sender = smsSender ?: return true
                        sender.sendSms(null, contactNumber)
                        handled = true
                    }
                }

            } else {
                val id = contact.displayContact.id
                val name = contact.displayContact.displayName
                // Comes from the contextActionDispatchers extension at the bottom, which returns
                // contactLookup.
                val manager = coroutineDispatchers.contextActionDispatchers
                when (itemId) {
                    R.id.contacts_context_menu_meeting -> {
                        LOG.logUserAction("Clicked 'Invite to Meeting'")
                        // Only the presence of the helper is checked here. ContactContextSuspend
                        // reads serviceHelper again at the end, so a disconnect in between skips
                        // the invite.
                        val helper = serviceHelper
                        if (helper != null) {
                            lifecycleScope.launch {
                                ContactContextSuspend(
                                    manager, this@ContactsListFragment, name, id
                                ).invokeSuspend()
                            }
                            handled = true
                        }
                    }

                    R.id.contacts_context_menu_edit_contact -> {
                        LOG.logUserAction("Clicked 'Edit contact'")
                        selectionStore.editContact(activity, contact)
                        handled = true
                    }

                    R.id.contacts_context_menu_sms -> {
                        LOG.logUserAction("Clicked 'SMS'")
                        val sender = smsSender ?: return true
                        sender.sendSms(id, smsNumber)
                        handled = true
                    }

                    R.id.contacts_context_menu_call -> {
                        LOG.logUserAction("Clicked 'Call'")
                        // The label combines name and subtitle through contacts_type when the
                        // subtitle is non-empty. For example, name "Ann" with subtitle "Mobile" is
                        // formatted from both. A null or "" subtitle gives just "Ann".
                        callHandler?.placeCall(
                            contactNumber!!,
                            if (contactSubtitle != null && contactSubtitle?.isNotEmpty() == true)
                                getString(R.string.contacts_type, name, contactSubtitle)
                            else name,
                            id,
                            MainTab.CONTACTS.name
                        )
                        val analyticsTracker: AnalyticsTracker by inject()
                        analyticsTracker.trackEvent("Contact call")
                        handled = true
                    }

                    R.id.contacts_context_menu_view_contact -> {
                        LOG.logUserAction("Clicked 'View contact'")
                        selectionStore.startContactDetails(activity, id)
                        handled = true
                    }

                    R.id.contacts_context_menu_email -> {
                        LOG.logUserAction("Clicked 'Email'")
                        // Both emailSender and emailAddress are asserted non-null, so this throws
                        // if either is missing.
                        emailSender!!.sendEmail(emailAddress!!)
                        handled = true
                    }

                    R.id.contacts_context_menu_integrated_chat -> {
                        LOG.logUserAction("Clicked 'Reply with Chat'")
                        ImConversationLauncher.launchConversationForContact(requireActivity(), id, null)
                    }

                    R.id.contacts_context_menu_delete_contact -> {
                        // When running under the UI exerciser (isUserAMonkey), deletion goes ahead
                        // only if the debug flag "Banana-DELETE" is true. Outside it, deletion
                        // always goes ahead. In both cases the item counts as handled.
                        if (!(ActivityManager.isUserAMonkey()
                                && !DebugPreferences.instance.getBoolean("Banana-DELETE", false))
                        ) {
                            LOG.logUserAction("Clicked 'Delete contact'")
                            val rawContacts = contact.rawContacts
                            //Delete a contact by phone/mxie. Launch only for native contacts
                            val contactId = if (rawContacts.all {
                                    it.isImType() }) null else id
                            val imAddressList =
                                contactMenuSource.getChatAddressesFromContact(contact)
                            // contactDeleter and displayNumber come from the service connection
                            // and may still be null. Only the first IM address, if any, is passed
                            // on.
                            val deleteDialog = DeleteContactDialog.create(
                                contactDeleter,
                                context,
                                contactId,
                                displayNumber,
                                null,
                                lifecycleScope,
                                imAddressList.firstOrNull()
                            )
                            deleteDialog.show()
                        }
                        handled = true
                    }

                    R.id.contacts_context_menu_add_to_group_contact -> {
                        LOG.logUserAction("Clicked 'Add IM Contact to Group Contact'")
                        lifecycleScope.launch { AndroidContactContextAction(manager, this@ContactsListFragment, id, name).execute() }
                        handled = true
                    }
                }
            }
        }

        return handled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        // The pressed view is cast to ContextMenuRecyclerView, and its adapter identifies the
        // list. The flags set here are what onContextItemSelected later reads.
        super.onCreateContextMenu(menu, v, menuInfo)

        // Get the information about the item the user is trying to access.
        val chosenPos =
            menuInfo as ContextMenuRecyclerView.RecyclerContextMenuInfo

        // Deduce which list we're using
        val contact: Contact? =
            if ((v as ContextMenuRecyclerView).getAdapter() == searchAdapter) {
                isGroupListActive = true
                isFavouritesListActive = false
                searchAdapter?.getItem(chosenPos.position)
            } else if ((v as ContextMenuRecyclerView).getAdapter() == contactAdapter) {
                isGroupListActive = false
                isFavouritesListActive = false
                contactAdapter?.getItem(chosenPos.position)
            } else {
                if (v.getAdapter() == favouritesFragment?.adapter) {
                    isFavouritesListActive = true
                    isGroupListActive = false
                    favouritesFragment?.adapter?.getItem(chosenPos.position)
                } else {
                    // No adapter matched, so no menu is built. The flags keep their values from
                    // the previous long-press.
                    null
                }
            }

        contact?.apply {
            // Get an inflater to create the menu.
            val inflater = requireActivity().menuInflater

            val displayName = contact.displayContact.displayName
            menu.setHeaderTitle(displayName)

            if (contact.displayContact.hasGroupId()) {
                // Logs PiiRedactor's hash of the display name instead of the name itself.
                LOG.logConcatenated(
                    "Show context menu for group contact ", PiiRedactor.instance.hash(displayName)
                )
                inflater.inflate(R.menu.contact_list_group_contact_context_menu, menu)
                MenuUtils.setIconsVisible(menu, true)

                // groupId!! relies on hasGroupId having returned true just above.
                lifecycleScope.launch { AddGroupContextMenuItemsCoroutine(this@ContactsListFragment, menu, contact.displayContact.groupId!!) }

            } else if (contact.isLargeBgContact()) {
                LOG.logConcatenated(
                    "Show context menu for large BG contact ", PiiRedactor.instance.hash(displayName)
                )
                inflater.inflate(R.menu.contact_list_large_bg_context_menu, menu)

                // smsSender!! requires onViewCreated to have run. The SMS item is hidden when SMS
                // is unavailable.
                menu.findItem(R.id.large_bg_contact_context_menu_sms).isVisible =
                    smsSender!!.isSmsAvailable()

                // runBlocking blocks the calling thread until the priority number is fetched. This
                // guarantees contactNumber is set before the call or add action can read it.
                contactNumber = runBlocking {
                    dataSource.getContactPriorityNumber(contact.displayContact.id)
                }
            } else {
                LOG.logConcatenated(
                    "Show context menu for contact ", PiiRedactor.instance.hash(displayName)
                )
                inflater.inflate(R.menu.contact_list_context_menu, menu)
                MenuUtils.setIconsVisible(menu, true)

                lifecycleScope.launch { ContextMenuItemsUpdate(this@ContactsListFragment, contact, menu).invokeSuspend() }
            }
        }
    }

    override fun isGroupingEnabled(): Boolean {
        // Resolves the injected manager; grouping stays off.
        contactActions
        return false
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the returned view is attached by the fragment machinery.
        val view = inflater.inflate(R.layout.contacts_list_fragment, container, false)

        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Add the standard menu items.
        inflater.inflate(R.menu.contact_fragment_menu, menu)
        menu.findItem(R.id.searchIcon)?.isVisible = true

        // Hide some items based on the relevant flags.
        val addGroupItem = menu.findItem(R.id.contact_list_add_group_contact)
        // Reading the delegate triggers its Koin lookup. The add-group item is then hidden
        // regardless of the result.
        contactActions
        addGroupItem.isVisible =
            false

        // Evaluated on every menu build. invalidateOptionsMenu in onServiceConnected forces a
        // rebuild.
        menu.findItem(R.id.contact_list_refresh).isVisible = canRefreshContacts()
    }

    override fun onDestroy() {
        displayOptionsReceiver?.unregister()
        displayOptionsReceiver = null

        // Both scrollers are destroyed only if present. The receiver may already be null after a
        // disconnect.
        contactsFastScroller?.destroy()
        searchFastScroller?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        when (item.itemId) {
            R.id.contact_settings -> {
                LOG.logUserAction("Selected Contacts To Display from menu")
                val i = Intent(
                    requireActivity(), ContactsSettingsActivity::class.java
                )
                startActivity(i)
            }

            R.id.contact_list_new_contact -> {
                LOG.logUserAction("Selected new contact from menu")
                selectionStore.createContact(activity, null, -1, null)
            }

            R.id.contact_list_add_group_contact -> {
                LOG.logUserAction("Selected Add Group Contact from menu")
                // Throws if contactsController is null when this item is chosen.
                val controller = contactsController!!
                controller.startCreateGroupContact(null, null)
            }

            // handled stays true after the refresh starts.
            R.id.contact_list_refresh -> refreshContacts()

            else -> handled = super.onOptionsItemSelected(item)
        }

        return handled
    }

    override fun onResume() {
        // Before the service is bound, the deletion notice is left for onServiceConnected to show.
        if (appService != null) {
            LOG.info("onResume")
            showContactDeletedDialog()
        }
        super.onResume()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        super.onServiceConnected(name, binder)

        // The binder must be a RemoteServiceInterface2, or this cast throws.
        val serviceInterface = binder as RemoteServiceInterface2
        serviceHelper = MeetingUiHelper(requireActivity(), serviceInterface)

        contactDeleter = serviceInterface.getAsyncBooleanAction()

        val service = appService
        // appService is asserted non-null after super.onServiceConnected. A missing mailbox leaves
        // displayNumber unchanged.
        val rawValues = service!!.getMailboxValues()
        if (rawValues != null) {
            displayNumber = rawValues.getAsString("number")
        }

        // A new receiver is created and registered on every connection.
        val receiver = ContactsDisplayOptionsReceiver()
        receiver.register()
        displayOptionsReceiver = receiver

        showContactDeletedDialog()
        // Forces onCreateOptionsMenu to run again now that the service is available.
        requireActivity().invalidateOptionsMenu()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailSender = EmailClientLauncher(requireActivity())

        // Koin builds these helpers with the activity as their parameter.
        callHandler = get<CallHelper> { parametersOf(requireActivity()) }
        smsSender = get<SmsSender> { parametersOf(requireActivity()) }
        ToastHelper(requireActivity())

        val config = ContactsFavouritesFragment.Builder()
        config.setOwner(this)
        config.clickListener = FavouriteContactClickListener(this)
        config.displayMode = 0
        // The config references this fragment instance, so it is rebuilt on each view creation and
        // applied to the favourites fragment.
        favouritesConfig = config

        // On first creation the favourites fragment is created and added under the tag
        // "favourites_fragment". After recreation the child fragment manager restores it, so it is
        // found by that tag instead of being added again.
        if (savedInstanceState == null) {
            val fragment = ContactsFavouritesFragment()
            fragment.applyConfig(config)
            favouritesFragment = fragment

            val transaction = childFragmentManager.beginTransaction()
            transaction.setReorderingAllowed(true)
            favouritesFragment?.let {
                transaction.add(R.id.favouritesFragmentContainer, it, "favourites_fragment")
            }
            transaction.commit()
        } else {
            // Re-apply the configuration to the favourites fragment restored from the saved state
            val restored =
                childFragmentManager.findFragmentByTag("favourites_fragment") as? ContactsFavouritesFragment
            if (restored != null) {
                // Re-applies the fresh config and sets configChanged. If nothing is found under
                // the tag, favouritesFragment stays null.
                restored.applyConfig(favouritesConfig)
                restored.configChanged = true
                favouritesFragment = restored
            }
        }

        // Throws if the layout lacks swipeRefreshLayout.
        refreshLayout = this.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!

        this.view?.findViewById<AppBarLayout>(R.id.favouritesAppbar)
            ?.addOnOffsetChangedListener(FavouritesAppBarOffsetListener(this))

        this.view?.findViewById<HorizontallyDisabledSwipeRefresh>(R.id.swipeRefreshLayout)?.apply {
            // Swipe-to-refresh starts enabled only when contacts integration is allowed. Refreshes
            // are routed to ContactsRefreshListener.
            isEnabled = canRefreshContacts()
            setOnRefreshListener(ContactsRefreshListener(this@ContactsListFragment))
        }
    }

    /**
     * Listens for the contacts display options changed action and reloads the lists when it
     * arrives.
     */
    inner class ContactsDisplayOptionsReceiver : ActionReceiverBase(
        "com.cysadex.cp.New_Horizon_Communications_1216.CONTACTS_DISPLAY_OPTIONS_CHANGED"
    ) {
        override fun onReceive(context: Context, intent: Intent) {
            LOG.info("Received contacts display options changed broadcast")
            // Recomputes the empty state before applying the list config again.
            updateEmptyState(true)
            applyListConfig()
        }
    }

    /**
     * Tells the user that contacts over the limit were removed. The limit arrives as the
     * "maxNumContacts" argument.
     */
    class SilentContactDeletionDialog : BaseDialogFragment() {

        // Kept so the text can still be shown as a toast if the dialog can't be shown.
        var message : String? = null

        companion object {
            const val REQUEST_CODE = 0
        }

        override fun onCancel(dialog: DialogInterface) {
            LOG.logUserAction("Clicked 'Back' to dismiss contact deletion dialog")
            dialog.dismiss()
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)

            // Falls back to 1000 when the argument is missing.
            val maxNumContacts = requireArguments().getInt("maxNumContacts", 1000)

            val context = requireActivity()

            // Build/return the full dialog.
            val builder = AlertDialog.Builder(context)

            builder.setIcon(R.drawable.alert_dialog_icon)
            builder.setTitle(R.string.contacts_deleted_excess_title)
            // Stored on the instance so the fallback toast in showContactDeletedDialog can reuse
            // the text.
            message = getString(
                R.string.contacts_deleted_excess, getString(R.string.BRAND_NAME), maxNumContacts
            )
            builder.setMessage(message)
            builder.setPositiveButton(R.string.global_OK, CancelClickListener)
            return builder.create()
        }
    }

    override fun onContactClicked(displayContactId: String) {
        selectionStore.startContactDetails(activity, displayContactId)
    }

    override fun onGroupClicked(l: Long) {
        contactsController?.showGroupContactDetails(l, false)
    }

    override fun onLargeBgContactClicked(view : View, vh: Contact?) {
        // From API 24 the menu is anchored at the view's right edge and vertical middle. For
        // example, a 300x120 view opens it at (300, 60). Older versions use the default anchor.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            view.showContextMenu(view.measuredWidth.toFloat(), view.measuredHeight / 2.0f)
        } else {
            view.showContextMenu()
        }
    }

    override fun isSearchEnabled(): Boolean {
        // Search is always enabled for this list.
        return true
    }
    companion object {
        @JvmField val LOG =
            AppLog2(
                ContactsListFragment::class.java
            )

    }
}

/**
 * Invites a contact chosen in the list to the current meeting: its first phone number (in edit
 * format), else its first e-mail address, is looked up on the IO dispatcher.
 */
internal class ContactContextSuspend(
    private val dispatchers: ActionProvider,
    private val fragment: ContactsListFragment,
    private val name: String,
    private val contactId: String
) {

    /**
     * Runs the lookup on the thirdAction dispatcher and then returns to the caller's context. A
     * phone number is preferred: a contact with both a phone and an email gives the edit-formatted
     * phone, and one with only an email gives that email. With neither, or when getById finds no
     * contact, the address is null.
     */
    suspend fun invokeSuspend() {
        val address = withContext(dispatchers.thirdAction) {
            val contact = fragment.contactsRepository.getById(contactId) ?: return@withContext null
            // The fragment's settingsStore value must be a ContactDisplayUtils, or this cast
            // throws.
            val details = (fragment.settingsStore.value as ContactDisplayUtils).getDisplayableDetails(contact)
            val phone = details.firstOrNull {
                it.mimeType == android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            }?.value()
            if (phone != null) {
                fragment.get<PhoneNumberFormatter>().formatForEdit(phone)
            } else {
                details.firstOrNull {
                    it.mimeType == android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                }?.value()
            }
        }
        // Called even when the address is null. Skipped if the service disconnected while the
        // lookup ran.
        fragment.serviceHelper?.addParticipantToMeeting(name, address, "Contact")
    }
}

/** The app's dispatchers as the list's context actions take them: main, background, io. */
private val CoroutineDispatchers.contextActionDispatchers: ActionProvider
    get() = contactLookup
