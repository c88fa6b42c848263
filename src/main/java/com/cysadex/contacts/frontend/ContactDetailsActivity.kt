package com.cysadex.contacts.frontend

import android.app.ActivityManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope

import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import max.AnalyticsTracker
import max.AppLog2
import max.AsyncBooleanAction
import max.CallHelper
import max.ChatLookupUtils
import max.ChatPreferences
import max.ChatHelper
import max.ConnectionManager
import max.ChatButtonSetupCoroutine
import max.ConnectionMode
import max.Contact
import max.ContactDetail
import max.ContactDisplayUtils
import android.provider.ContactsContract
import com.cysadex.contacts.model.remote.RemoteEmailType
import com.cysadex.contacts.model.remote.RemotePhoneType
import max.DeleteContactDialog
import max.DebugPreferences
import max.ContactNameFormatter
import max.ContactSettingsRepository
import max.ContactsHelper
import max.ContactsRepository
import max.CosSettings
import max.FeatureFlag
import max.GroupContactHelper
import max.MaxToolbarOwnerStub
import max.MeetingUiHelper
import max.MeetingServiceBinder
import max.PiiRedactor
import max.PleaseWaitDialogFragment
import max.RawContactUtils
import max.Recipient
import max.SmsSender
import max.observeContact
import max.setCircleBackgroundWithDefault

import org.koin.core.component.get
import org.koin.core.component.inject
import com.cysadex.common.PhoneNumberFormatter
import org.koin.core.parameter.parametersOf

/**
 * An activity showing the details of a chosen contact.
 *
 * The intent used to launch this activity must supply a display contact id under
 * "DisplayContactId", and may supply a jid under "remote jid".
 */
class ContactDetailsActivity : MaxToolbarOwnerStub() {

    companion object {
        @JvmField val LOG = AppLog2(ContactDetailsActivity::class.java)

        /** Id of the dialog asking to confirm deleting the contact. */
        private const val DELETE_CONTACT_DIALOG = 1
    }

    @JvmField var remoteJid: String? = null

    internal lateinit var displayContactId: String
    internal lateinit var displayableContact: Contact

    /**
     * Starts empty, so until modes are known the menu shows edit and hides delete.
     */
    @JvmField var connectionModes = emptyList<ConnectionMode>()

    private val phoneDetails: List<ContactDetail>
        get() = allDetails.filter { it.mimeType == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }
    private val emailDetails: List<ContactDetail>
        get() = allDetails.filter { it.mimeType == ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE }
    private var mailboxNumber: String? = null
    private var chatAddress: String? = null
    @JvmField val chatServiceLazy: Lazy<ChatHelper> = inject()
    val chatService: Lazy<ChatHelper>
        get() = chatServiceLazy

    private val contactFormatter: ContactNameFormatter by inject()
    internal val rawContactUtils: RawContactUtils by inject()
    private val chatPreferences: ChatPreferences by inject()

    internal val contactsRepository: ContactsRepository by inject()

    internal val contactActions: ContactsHelper by inject()

    internal val contactDisplayUtils: ContactDisplayUtils by inject()

    internal val contactsRepositoryAccessor: ContactsRepository by inject()

    private val connectionManager: ConnectionManager by inject()

    /**
     * Evaluated when the activity object is constructed, before onCreate runs.
     */
    private val callingAllowed = get<CosSettings>().isCallingAllowed()

    private var groupContactHelper: GroupContactHelper? = null
    var meetingHelper: MeetingUiHelper? = null
    var contactId: Long? = null
    private var rawContactId: Long? = null
    internal var isFavourite = false
    private var favouriteMenuItem: MenuItem? = null

    @JvmField var callHelper: CallHelper? = null

    @JvmField var smsSender: SmsSender? = null

    /** "Please Wait" progress dialog, dismissed on destroy if it is still visible. */
    private var progressDialog: PleaseWaitDialogFragment? =
        null

    /** The adapter of the detail list, set once the contact is loaded. */
    internal var contactDataAdapter: ContactDataArrayAdapter? = null

    /** Every detail of the contact's raw contacts, and those of the CommPortal raw contact. */
    internal var allDetails = emptyList<ContactDetail>()
    internal var filteredDetails = emptyList<ContactDetail>()
    internal var preferredRawContactId: Long? = null

    /** The raw contact whose details can be marked as the default. */
    internal var defaultDataId: Long? = null

    private var clickedView: View? = null

    private var inhibitClickHandler = false

    internal var readOnly = false

    private var preventChat = false

    var asyncBooleanAction: AsyncBooleanAction? = null

    /** Formats the address a meeting invite names. */
    internal val contactDetailsReader: PhoneNumberFormatter by inject()

    /** The chat address the screen was opened for: only it is shown. */
    internal val imAddress: String?
        get() = remoteJid

    /** Whether a detail row's tap acts on it. */
    internal val showDetailsInfo: Boolean
        get() = !inhibitClickHandler

    /** Chat is not offered from the screen. */
    internal val imUnavailable: Boolean
        get() = preventChat

    internal val canCall: Boolean
        get() = callingAllowed

    /** The screen was opened from a chat. */
    val fromChat: Boolean
        get() = preventChat

    /** Shown while the contact is added to the chat roster. */
    val chatDialog: PleaseWaitDialogFragment?
        get() = progressDialog

    fun getContactEditor(): ContactsHelper = contactActions

    internal fun chatLookupUtils(): ChatLookupUtils = get()

    internal fun phoneNumberLookup(): ContactNameFormatter = contactFormatter

    /** Whether chat and SMS can be offered for the contact. */
    class ChatAvailability(val isChatDisabled: Boolean, val isSmsEnabled: Boolean)

    internal val chatAvailability: ChatAvailability
        get() = ChatAvailability(!chatPreferences.isImEnabled(), chatPreferences.isIntegratedSmsEnabled())

    internal suspend fun setupChatButton(chatClickListener: View.OnClickListener, smsClickListener: View.OnClickListener, contact: Contact) =
        ChatButtonSetupCoroutine(this, chatClickListener, smsClickListener, contact)()

    /** Shows the contact picture (else the initials). */
    internal fun setDefaultPhotoVisible(visible: Boolean) = updateHeader(visible)

    internal fun setListAdapter(adapter: ContactDataArrayAdapter) {
        findViewById<ListView>(android.R.id.list).adapter = adapter
    }

    /** The contact's first phone number, else its first e-mail address: what a meeting invite uses. */
    internal val address: String?
        get() = details.firstOrNull()?.value()

    /** The mime type of [address]. */
    internal val addressType: String?
        get() = details.firstOrNull()?.mimeType

    /** The contact's display name, as calls from its details are labelled; set as the contact loads. */
    var contactName: String = ""

    /** Calls placed from this screen are logged against the contact. */
    val callSource: String
        get() = displayContactId

    /** The phone numbers and e-mail addresses of the contact's raw contacts ([allDetails]). */
    val details: List<ContactDetail>
        get() = phoneDetails + emailDetails

    /** The app's dispatchers, for work started from the detail rows. */
    val presenter: ConnectionManager
        get() = connectionManager

    /** Makes [detail] the preferred number or e-mail address of the raw contact it comes from. */
    internal suspend fun setDefault(detail: ContactDetail) {
        val raw = displayableContact.rawContacts.firstOrNull { it.uid == detail.rawContactId } ?: return
        val data = raw.data
        val value = detail.value()
        when (detail.mimeType) {
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> data.preferredPhone = when (value) {
                data.homePhone -> RemotePhoneType.HOME
                data.workPhone -> RemotePhoneType.WORK
                data.cellPhone -> RemotePhoneType.CELL
                data.fax -> RemotePhoneType.FAX
                else -> RemotePhoneType.OTHER
            }
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE ->
                data.preferredEmail = if (value == data.email2) RemoteEmailType.EMAIL_2 else RemoteEmailType.EMAIL_1
            else -> return
        }
        detail.isPreferred = true
        raw.dataHash = data.hash()
        contactsRepository.updateRawContacts(listOf(raw))
    }

    fun getDisplayContactId(): String {
        return displayContactId
    }

    fun getChatAddress(): String? {
        return chatAddress
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.contact_details_activity)

        // extract extras from our intent
        val b = intent.extras
        // Extras are required: launching without any throws here, and so does a missing
        // "DisplayContactId" below.
        remoteJid = b!!.getString("remote jid")
        preventChat = b.getBoolean("prevent chat")
        inhibitClickHandler = b.getBoolean("inhibit_click_handler")
        readOnly = b.getBoolean("read only")
        displayContactId = b.getString("DisplayContactId")!!

        groupContactHelper =
            GroupContactHelper(this)

        // Enable and show the toolbar in the layout
        findViewById<MaxToolbar>(R.id.toolbar).setupFromActivity(this, R.string.view_contact_toolbar_title)

        // Show contact details page for contact associated with corresponding Jid
        if (savedInstanceState == null) {
            LOG.debug("Show contact details for jid: " + PiiRedactor.instance.hash(remoteJid))

            val analyticsAgent: AnalyticsTracker = get()

            analyticsAgent.trackEvent("Contact viewed")
        }

        progressDialog = PleaseWaitDialogFragment()
    }

    override fun onDestroy() {
        // Dismiss the "Please Wait" dialog if it is still visible
        if (progressDialog != null && progressDialog!!.isVisible) {
            progressDialog?.dismiss()
        }

        super.onDestroy()
    }

    override fun onCreateDialog(id: Int, args: Bundle): Dialog? {
        // These keys must match the ones put in the delete menu handler. Each may be null when the
        // matching connection mode was absent.
        val mailboxNumber = args.getString("MailboxNumber")
        val displayContactId = args.getString("DisplayContactId")
        val jid = args.getString("Jid")

        return when (id) {
            DELETE_CONTACT_DIALOG -> {
                DeleteContactDialog.create(asyncBooleanAction,
                    applicationContext,
                    displayContactId,
                    mailboxNumber,
                    this,
                    lifecycleScope,
                    jid)
            }
            else -> super.onCreateDialog(id, args)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean { // Inflate the menu

        if (readOnly == false) {
            menuInflater.inflate(R.menu.contact_details_menu, menu)

            favouriteMenuItem = menu.findItem(R.id.contact_details_favourite)
            setFavouriteState(isFavourite)
        }

        // The menu is also updated in onPrepareOptionsMenu, so visibility tracks later changes
        // after invalidateOptionsMenu.
        updateMenu(menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val menuItem: Boolean
        // Every action below reads displayableContact, which is only set once the service connects
        // and the load finishes. Until then the selection is consumed as handled and nothing
        // happens.
        if (!::displayableContact.isInitialized) return true

        when (item.itemId) {

            R.id.contact_details_delete_contact -> {

                // Under the monkey tester the delete dialog is only shown if the flag allows it
                val skipDeleteDialog = ActivityManager.isUserAMonkey() &&
                        !DebugPreferences.instance.getBoolean("Banana-DELETE", false)
                // Under the monkey tester with the flag off, no dialog is shown, but the item
                // still counts as handled.
                if (!skipDeleteDialog) {
                    // Holds at most the three keys read back in onCreateDialog. A contact with
                    // neither IM nor CP mode yields an empty bundle, and the dialog gets nulls for
                    // all three.
                    val dialogArgs = Bundle(3)

                    if (connectionModes.contains(ConnectionMode.IM)) {
                        LOG.info("Delete chat contact " + PiiRedactor.instance.hash(remoteJid))
                        dialogArgs.putString("Jid", remoteJid)
                    }

                    if (connectionModes.contains(ConnectionMode.CP)) {
                        val cpDisplayContactId = displayContactId
                        LOG.info("Delete CommPortal contact with id " + cpDisplayContactId)
                        dialogArgs.putString("DisplayContactId", cpDisplayContactId)
                        dialogArgs.putString("MailboxNumber", mailboxNumber)
                    }

                    val dialog = DELETE_CONTACT_DIALOG
                    showDialog(dialog, dialogArgs)
                }
                menuItem = true
            }

            R.id.contact_details_edit_contact -> {
                LOG.info("Selected edit from menu")

                if (connectionModes.contains(ConnectionMode.IM)) {
                    LOG.debug("Edit Chat contact: " + PiiRedactor.instance.hash(remoteJid))

                    val nickname: String = displayableContact.displayContact.displayName

                    val editIntent = Intent(this, ContactEditActivity::class.java)

                    editIntent.putExtra("extra is chat contact", true)
                    editIntent.putExtra("remote jid", remoteJid)
                    editIntent.putExtra("nickname", nickname)
                    startActivity(editIntent)
                } else {
                    LOG.debug("Edit contact: " + displayableContact.displayContact.id)
                    contactActions.editContact(this, displayableContact)
                }
                menuItem = true
            }

            R.id.contact_details_add_to_group_contact -> {
                LOG.info("Selected Add to Group Contact from menu")

                lifecycleScope.launch {

                    val address = displayableContact.primaryAddress()
                    if (address != null) {
                        val recipient = Recipient.create(chatAddress, address)
                        groupContactHelper?.startGroupContactChooser(recipient)
                    }
                }
                menuItem = true
            }

            R.id.contact_details_view_more_details -> {
                LOG.info("Selected view more details from menu")
                contactActions.viewMoreDetails(this, displayableContact)
                menuItem = true
            }

            R.id.contact_details_favourite -> {
                // The address is hashed so it does not appear in plain text in the log.
                LOG.info((if (isFavourite) "Remove" else "Add") +
                         ' ' + PiiRedactor.instance.hash(
                    getChatAddress()) + " as favourite contact")
                val pleaseWait = PleaseWaitDialogFragment()
                pleaseWait.show(supportFragmentManager, "")

                // setFavourite runs off the main thread. isFavourite is read when the coroutine
                // runs, not when the item was tapped.
                lifecycleScope.launch(connectionManager.dispatchers.io()) {
                    // Toggle the favourite state, then update the menu and hide the dialog
                    val favourite = contactsRepositoryAccessor.setFavourite(getDisplayContactId(), !isFavourite)
                    // The menu icon and the dialog must be touched on the main thread. The stored
                    // state takes the value returned by the repository rather than assuming the
                    // toggle worked.
                    withContext(Dispatchers.Main) {
                        isFavourite = favourite
                        setFavouriteState(favourite)
                        pleaseWait.dismiss()
                    }
                }
                menuItem = true
            }
            else -> menuItem = super.onOptionsItemSelected(item)
        }

        return menuItem
    }

    internal fun setFavouriteState(isFavourite: Boolean) {
        val iconId = if (isFavourite) R.drawable.fave_on else R.drawable.fave_off
        val icon: Drawable = ResourcesCompat.getDrawable(resources, iconId, null)!!
        icon.setTint(resources.getColor(R.color.BRAND_ICON_TINT_INVERT))
        favouriteMenuItem?.setIcon(icon)

        val titleId = if (isFavourite) {
            R.string.contacts_remove_contact_from_favourite_button_contdesc
        } else {
            R.string.contacts_add_contact_to_favourite_button_contdesc
        }
        favouriteMenuItem?.setTitle(getString(titleId))
    }

    /**
     * Updates the visibility of the menu items from the current data.
     *
     * Call this every time a new contact appears, when [connectionModes] changes or when the
     * menu is created or prepared.
     */
    private fun updateMenu(menu: Menu) {
        // In read-only mode the menu is never inflated, so findItem would return null. Skipping
        // everything here avoids touching items that do not exist.
        if (readOnly == false) {
            // For CP or BG contacts, edit stays hidden until the engine is available, because only
            // then can canEdit be asked.
            var editEnabled = if (
                connectionModes.contains(ConnectionMode.CP)
                || connectionModes.contains(ConnectionMode.BG_OFFSWITCH)
                || connectionModes.contains(ConnectionMode.BG_ONSWITCH)) {

                // The contact can only be checked for editing once the service is connected
                if (engine != null) {
                    LOG.debug("Can determine menu now, since service connected")

                    contactActions.canEdit(displayableContact)
                } else {
                    LOG.debug("Create menu before service connected")
                    false
                }
            } else {
                false
            }

            // Edit contact should always be displayed for chat suggestions
            if (connectionModes.isEmpty() ||
                    connectionModes.contains(ConnectionMode.IM) ||
                    connectionModes.contains(ConnectionMode.NATIVE)) {
                editEnabled = true
            }

            // Delete needs at least one mode and none of BG_OFFSWITCH, BG_ONSWITCH or NATIVE. For
            // example, modes [IM] give true at once, and modes [CP] give true until the engine
            // exists, then whatever canDelete says.
            val deleteEnabled = if (
                connectionModes.isNotEmpty()
                && !connectionModes.contains(ConnectionMode.BG_OFFSWITCH)
                && !connectionModes.contains(ConnectionMode.BG_ONSWITCH)
                && !connectionModes.contains(ConnectionMode.NATIVE)) {

                if (!connectionModes.contains(ConnectionMode.CP) || engine == null) {

                    // Service not connected yet, assume the contact can be deleted for now
                    true
                } else {
                    contactActions.canDelete(displayableContact)
                }

            } else {
                false
            }

            val contactSettings = get<ContactSettingsRepository>()
            val moreDetailsAllowed = contactSettings.canViewMoreDetails()
            // More details are only offered when no jid was supplied, and then only if settings
            // allow it or the contact has a NATIVE mode.
            val viewMoreDetails = (remoteJid == null &&
                    (moreDetailsAllowed || connectionModes.contains(ConnectionMode.NATIVE)))

            menu.findItem(R.id.contact_details_edit_contact).isVisible = editEnabled
            menu.findItem(R.id.contact_details_view_more_details).isVisible = viewMoreDetails
            menu.findItem(R.id.contact_details_delete_contact).isVisible = deleteEnabled
            menu.findItem(R.id.contact_details_add_to_group_contact).isVisible = chatPreferences.isGroupImAllowed

        }
    }


    /**
     * Updates the header of the Activity with image details
     * @param isStaticContact Whether the contact picture is shown instead of the initials
     */
    internal fun updateHeader(isStaticContact: Boolean) {

        // Grab the views
        val contactPictureView = findViewById<View>(R.id.contactPhoto) as ImageView
        val initialsView = findViewById<View>(R.id.viewContactInitials) as TextView

        // Show the initials unless there is a contact picture
        initialsView.text = if (isStaticContact) null else ContactNameFormatter.getInitials(displayableContact.displayContact.displayName)

        // Set either the contact picture or the initials view to be visible -- never both!
        contactPictureView.visibility = if (isStaticContact) View.VISIBLE else View.GONE
        initialsView.visibility = if (isStaticContact) View.GONE else View.VISIBLE

        // display the picture container
        findViewById<FrameLayout>(R.id.contactDetailsPictureContainer).visibility = View.VISIBLE

        findViewById<FrameLayout>(R.id.contactDetailsPictureContainer).setCircleBackgroundWithDefault(isStaticContact)


        // With no presence, the presence views keep whatever the layout gave them.
        val presenceStatus = displayableContact.presence?.badge
        if (presenceStatus != null) {
            LOG.debug("Presence status for " +
                PiiRedactor.instance.hash(
                remoteJid) + " is " + presenceStatus)

            findViewById<TextView>(R.id.viewContactPresence).setText(presenceStatus.statusText)
            findViewById<ImageView>(R.id.viewContactPresenceIndicator).setImageResource(presenceStatus.iconRes)
        }

        findViewById<TextView>(R.id.viewContactName).setText(displayableContact.displayContact.displayName)
    }


    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)

        // Get the binder, and from it, create the MeetingHelper
        val meetingServiceBinder = service as MeetingServiceBinder
        meetingHelper = MeetingUiHelper(this, meetingServiceBinder)
        asyncBooleanAction = meetingServiceBinder.getAsyncBooleanAction()

        // Setup callHelper and smsSender
        callHelper = get<CallHelper> { parametersOf(this) }
        smsSender = get<SmsSender> { parametersOf(this) }

        // Without a jid, read the mailbox number from the service
        if (remoteJid == null) {
            // The mailbox number is only read for contacts opened without a jid. It stays null if
            // the engine or its mailbox details are absent.
            mailboxNumber = engine?.getMailboxValues()?.getAsString("number")
        }

        val inflater = ContextCompat.getSystemService(this, LayoutInflater::class.java)!!
        val profileHeader = inflater.inflate(R.layout.view_contact_profile_picture_and_buttons,
            null)
        // Setup the ListView
        val listView = findViewById<View>(android.R.id.list) as ListView
        if (listView.headerViewsCount > 0) return
        listView.setDivider(null)
        listView.addHeaderView(profileHeader)

        // The id is copied to a local before the coroutine captures it.
        val contactIdToLoad = displayContactId

        lifecycleScope.launch {
            // Load the contact, then fill in the header and the menu
            val contact = contactsRepositoryAccessor.getDisplayableContact(contactIdToLoad) ?: return@launch
            displayableContact = contact
            updateHeader(false)
            // This makes the menu get prepared again, so updateMenu runs with the loaded contact
            // and the now-connected engine.
            invalidateOptionsMenu()
            // The detail list, the buttons and the connection modes follow the stored contact.
            observeContact(contactIdToLoad)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        super.onServiceDisconnected(name)

        meetingHelper = null
    }


    override fun onResume() {
        // Re-enable a view that was disabled by disableClickedDetailToCall
        if (clickedView != null) {
            // Only the last view passed to disableClickedDetailToCall is re-enabled here.
            clickedView?.isEnabled = true
        }

        super.onResume()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        updateMenu(menu)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Disables the view from being clicked and stores it so that it is enabled again in
     * [onResume].
     */
    fun disableClickedDetailToCall(view: View?) {
        this.clickedView = view
        // The view stays disabled until onResume re-enables it, which blocks repeat taps while the
        // call starts.
        if (view != null) view.isEnabled = false
    }
}
