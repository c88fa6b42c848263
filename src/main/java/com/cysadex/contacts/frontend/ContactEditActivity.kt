/*
 * Runs a form that edits an existing contact or creates a new one, with name fields, a chat
 * address field, up to five phone rows and up to two e-mail rows. onCreate only reads the intent
 * extras; the form is filled once the bound service connects. At that point onServiceConnected
 * decides whether the chat and phone sections are shown, then loads the existing contact
 * asynchronously (or the intent values for a new contact), builds the rows and attaches text
 * watchers. The lists phoneDetails, emailDetails and contactDetails are shared state: refreshRows
 * rebuilds the visible rows from them, and saving writes contactDetails. A save validates the
 * form, may send a roster add or remove request to AppService and waits for its reply, then writes
 * the contact on an IO dispatcher and finishes.
 */
package com.cysadex.contacts.frontend

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.ResultReceiver
import android.provider.ContactsContract
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.common.ResetType
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.im.ImErrorCode
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import max.ActionDispatcher
import max.DeleteContactDialog
import max.AnalyticsTracker
import max.AppLog2
import max.AsyncBooleanAction
import max.AccountService
import max.ChatAddressListener
import max.ChatPreferences
import max.ClickDispatcher
import max.ContactColumns
import max.ContactDisplayUtils
import max.ContactEditUtils
import max.ContactEntry
import max.Contact
import max.ContactsAccountsHelper
import max.ContactsHelper
import max.ContactsRepository
import max.CoroutineDispatchers
import max.CosSettings
import max.DebugPreferences
import max.DetailTextWatcher
import max.DetailTouchListener
import max.DetailTypeComparator
import max.ContactDetail
import max.EmailValidator
import max.ImAddress
import max.ImHelper
import max.LocalBinderInterface
import max.NullSeparatedStrings
import max.PiiRedactor
import max.PleaseWaitDialogFragment
import max.RawContactUtils
import max.RemoveDetailOnClickListener
import max.ServiceBoundActivity
import max.TextWatcherAdapter
import max.ToolbarTitleUpdater
import org.koin.core.component.inject

import java.util.ArrayList

/**
 * The activity is also a ChatAddressListener, so a chosen chat address arrives through
 * onChatAddressSelected as well as through onActivityResult.
 */
class ContactEditActivity : ServiceBoundActivity(), ChatAddressListener {

    /**
     * Read from the "DisplayContactId" extra. Null marks a new contact; otherwise it names the
     * contact to fetch and the one the delete dialog acts on.
     */
    private var displayContactId: String? = null

    /**
     * Set once in onCreate. It chooses the toolbar title, whether the delete menu item is kept,
     * and whether the form is filled from a fetched contact or from intent extras.
     */
    @JvmField var isNewContact: Boolean = false
    // These numbers and names are only used for new contacts
    private var givenName: String? = null
    private var familyName: String? = null
    private var contactNumber: String? = ""
    /**
     * -1 means the intent gave no "ContactNumberType"; prepareEditableRows then uses
     * Phone.TYPE_OTHER for the prefilled number.
     */
    private var numberType = -1
    /**
     * The intent's "remote jid"; for a new contact loadExistingContactDetails puts it into the
     * chat address field.
     */
    private var remoteJid: String? = null

    /**
     * Filled from the mailbox "number" value in onServiceConnected. It is handed to the delete
     * dialog and used to look up the contacts account that decides whether saved contacts are
     * displayed.
     */
    private var mailboxNumber: String? = null

    /**
     * Uid of the contact's first raw contact whose isCpType() is true. While null,
     * saveCommPortalContact adds a new contact instead of updating this one.
     */
    var rawContactId: Long? = null

    private var savedContactId: Long? = null

    // All the details being edited
    @JvmField var contactDetails: MutableList<ContactDetail> = mutableListOf()

    // Phone number details being edited
    private var phoneDetails: MutableList<ContactDetail> = mutableListOf()

    /**
     * The single StructuredName detail, with the given name at values[0] and the family name at
     * values[1]. prepareEditableRows creates it once, and the save copies the name fields into it
     * before validating.
     */
    private var nameDetail: ContactDetail? = null

    // Email address details being edited
    private var emailDetails = ArrayList<ContactDetail>(2)

    /** The first e-mail address being edited, offered as a chat address. */
    internal val email: String?
        get() = emailDetails.firstOrNull()?.value()

    /** The e-mail rows being edited; each is offered as a chat address. */
    internal val addressEntries: List<ContactDetail>
        get() = emailDetails


    /**
     * Chat address read from the existing contact's IM detail. The save compares the field with it
     * to spot an added, changed or removed address, and sends it as "edited jid".
     */
    var originalChatAddress: String? = null

    /**
     * First contact returned by fetchExistingContact; it stays null for a new contact and until
     * the fetch completes.
     */
    private var existingContact: Contact? = null

    /**
     * From the "extra is chat contact" extra. When true, an empty chat address is rejected instead
     * of being treated as leaving chat untouched.
     */
    private var isChatContact: Boolean = false

    /**
     * True only when editing an existing contact that is not being restored; onServiceConnected
     * then sets the soft input mode to SOFT_INPUT_STATE_HIDDEN.
     */
    private var shouldShowSoftInput: Boolean = false

    /**
     * Both section flags are reset and recomputed in onServiceConnected. They decide which
     * containers are visible, which rows are built and which save path runs.
     */
    private var hasChatEnabled: Boolean = false

    private var hasPhonesEnabled: Boolean = false

    /**
     * Created on the main thread in onCreate and given to the roster ResultReceiver, so the
     * service's reply runs on this thread.
     */
    private var handler: Handler? = null

    /**
     * Re-entry guard for saveContactChangesAndFinish. It is set while a roster request is
     * outstanding and while saveChanges writes, and cleared on a failed reply or after the write.
     */
    private var isSaving: Boolean = false

    // Used by the delete contact dialog
    var contactService: AsyncBooleanAction? = null
    /** The bound service's account, null until the service connects. */
    private var accountHelper: AccountService? = null

    // maintain references to the watchers so that we can remove them when the view is refreshed
    private val textWatchers = hashMapOf<EditText, TextWatcher>()

    // Phone types that are still available to add to the view.
    private val phoneTypes = arrayListOf<Int>()

    // Types of the email rows that are available to add to the view.
    // May have maximum of 2 elements at any time
    private val emailTypes = arrayListOf<Int>()

    /**
     * These dependencies are resolved lazily from Koin on first access, so none of them is looked
     * up before it is used.
     */
    val contactFormatter: PhoneNumberFormatter by inject()
    val contactsRepository: RawContactUtils by inject()
    val contactDetailsReader: ContactDisplayUtils by inject()
    val contactPermissions: ContactsHelper by inject()
    val accountRepository: ContactEditUtils by inject()
    private val featureFlags: CosSettings by inject()
    private val serverConfig: ContactsRepository by inject()
    val analytics: AnalyticsTracker by inject()
    private val appSettings: ChatPreferences by inject()
    private val contactsVisibility: ContactsAccountsHelper by inject()
    private val coroutineDispatchers: CoroutineDispatchers by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate and before any findViewById call in this method.
        setContentView(R.layout.contact_edit)

        val intent = getIntent()
        val bundle = intent.extras
        // A null bundle also gives a null id, so an intent without extras opens the form for a new
        // contact.
        displayContactId = bundle?.getString("DisplayContactId")

        handler = Handler()

        isNewContact = displayContactId == null
        isChatContact = bundle?.getBoolean("extra is chat contact", false) ?: false

        super.onCreate(savedInstanceState)
        val titleResourceId = if (isNewContact) {
            R.string.add_contact_toolbar_tilte
        } else {
            R.string.edit_contact_toolbar_title
        }
        findViewById<MaxToolbar>(R.id.toolbar).setTitleFromResource(
            this,
            titleResourceId,
            MaxToolbar.NavigationButton.CLOSE
        )

        // Don't show the keyboard on configuration change
        val hasExisted = (savedInstanceState != null
                && savedInstanceState.getBoolean(EXISTED, false))
        // EXISTED is only written by onSaveInstanceState, so hasExisted is true only on
        // recreation. For example, editing an existing contact for the first time gives true, and
        // a new contact always gives false.
        shouldShowSoftInput = !isNewContact && !hasExisted

        // if this is a new contact, grab the contact number, given name, and family name
        // from the calling intent
        if (isNewContact) {
            contactNumber = bundle?.getString("ContactNumber")

            if (contactNumber.isNullOrEmpty().not()) {
                // The incoming number is reformatted for editing only when it is non-empty, so a
                // null or empty value is left as it is.
                contactNumber = contactFormatter.formatForEdit(contactNumber)
                PiiRedactor.instance.hash(contactNumber)
            }

            // Each optional extra is read only when its key is present, so numberType keeps -1 and
            // the names stay null if the caller left them out.
            if (bundle != null && bundle.containsKey("ContactNumberType")) {
                numberType = bundle.getInt("ContactNumberType")
            }
            if (bundle != null && bundle.containsKey("ContactGivenName")) {
                givenName = bundle.getString("ContactGivenName")
            }
            if (bundle != null && bundle.containsKey("ContactFamilyName")) {
                familyName = bundle.getString("ContactFamilyName")
            }
            remoteJid = bundle?.getString("remote jid")

            PiiRedactor.instance.hash(contactNumber)
            PiiRedactor.instance.hash(givenName)
            PiiRedactor.instance.hash(familyName)
            PiiRedactor.instance.hash(remoteJid)
        }

        // Allow the name fields to have upper case letters
        findViewById<EditText>(R.id.givenNameView)
            .inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        // Both name fields get the capitalise-sentences input flag.
        findViewById<EditText>(R.id.familyNameView)
            .inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        // Only a new contact starts with focus in the given name field; an existing contact leaves
        // focus where the layout puts it.
        if (isNewContact) {
            findViewById<EditText>(R.id.givenNameView).requestFocus()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 0 with RESULT_OK is expected to carry "ChatAddressKey". The double-bang
        // asserts throw if the data or that extra is missing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            val chatAddress = data!!.getStringExtra("ChatAddressKey")!!
            onChatAddressSelected(chatAddress)
        }
    }

    override fun onCreateDialog(id: Int, args: Bundle): Dialog? {
        // Both values come from the bundle that onOptionsItemSelected passes to showDialog.
        val mailboxNumber = args.getString("MailboxNumber")
        val displayContactId = args.getString("DisplayContactId")

        // Only the delete dialog id is handled here; any other id falls through to the base class.
        if (id == CONTACT_EDIT_DIALOG_DELETE_CONTACT_ID) {
            logger.info("create delete contact dialog")
            return DeleteContactDialog.create(
                contactService, applicationContext, displayContactId, mailboxNumber, this, this.lifecycleScope, null
            )
        }

        return super.onCreateDialog(id, args)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.contact_edit_menu, menu)

        // A new contact has nothing to delete, so that item is removed. Its save item is restyled
        // by ToolbarTitleUpdater, posted to the toolbar so that it runs after the current layout
        // pass.
        if (isNewContact) {
            menu.removeItem(R.id.contact_edit_delete)

            var saveMenuItem = menu.findItem(R.id.contact_edit_save)

            val disabledColor = ContextCompat.getColor(this, R.color.save_disabled)
            val saveString = getString(R.string.contacts_save_contact)

            val toolbar = findViewById<MaxToolbar>(R.id.toolbar)
            toolbar.post(ToolbarTitleUpdater(this, R.id.contact_edit_save, saveString, disabledColor))

            // Clearing the item's own click listener leaves the selection to
            // onOptionsItemSelected.
            saveMenuItem.setOnMenuItemClickListener(null)
        } else if (existingContact != null) {
            // For an existing contact, delete is kept only if canViewContact allows it. Before the
            // fetch sets existingContact this check is skipped, and attachTextWatchers calls
            // invalidateOptionsMenu so the menu is rebuilt after loading.
            if (!contactPermissions.canViewContact(existingContact!!)) {
                menu.removeItem(R.id.contact_edit_delete)
            }
        }

        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()

        logger.logUserAction("Clicked 'Back'")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.contact_edit_save -> {
                // The save runs through saveContactChangesAndFinish, which finishes the activity
                // itself after a successful save.
                saveContactChangesAndFinish()
            }

            R.id.contact_edit_delete -> {
                logger.logUserAction("Picked delete contact from menu")
                // With no stored contact to delete, choosing delete abandons the form.
                if (isNewContact || displayContactId == null) {
                    // Nothing to delete, so just exit
                    logger.info("Abandon adding new contact")

                    finish()
                } else {
                    // A monkey test may only delete when that has been explicitly allowed
                    val permission = ResetType.DELETE
                    // During a UI monkey run, delete proceeds only if the debug preference
                    // "Banana-" plus the enum name (here "Banana-DELETE") is true; otherwise the
                    // choice is silently ignored.
                    val isBlockedForMonkey = ActivityManager.isUserAMonkey() &&
                            !DebugPreferences.instance.getBoolean("Banana-" + permission.name, false)
                    if (!isBlockedForMonkey) {
                        logger.info("User wants to delete existing contact")
                        // Capacity 2 matches the two keys that onCreateDialog reads back.
                        val bundle = Bundle(2)
                        bundle.putString("DisplayContactId", displayContactId)
                        bundle.putString("MailboxNumber", mailboxNumber)
                        showDialog(CONTACT_EDIT_DIALOG_DELETE_CONTACT_ID, bundle)
                    }
                }
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Marks the saved state so that onCreate can tell a recreation from a first launch.
        outState.putBoolean(EXISTED, true)
        super.onSaveInstanceState(outState)
    }

    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        super.onServiceConnected(className, service)

        // The binder must implement LocalBinderInterface, or this cast throws. accountHelper is
        // set first, and saveContactChangesAndFinish refuses to run while it is null.
        accountHelper = (service as LocalBinderInterface).getAccountService()
        val accountSettings = accountHelper!!.getMailboxValues()

        val accessionService = (service as LocalBinderInterface)

        contactService = accessionService.getAsyncBooleanAction()

        // The flags are recomputed on every connection, so a reconnect reflects current settings.
        hasChatEnabled = false
        hasPhonesEnabled = false

        if (!isNewContact) {
            val contact = existingContact?.getPreferredRawContact()
            val isCidContact = contact?.isCpType
        }

        // Chat shows only when IM is allowed and the user is signed in to IM.
        hasChatEnabled =
            featureFlags.isIMAllowed() && appSettings.isSignedInToIm()

        hasPhonesEnabled = featureFlags.isContactsIntegrationAllowed()
        // When the contact list is full, the phone section is hidden unless an existing contact
        // already has a flagged raw contact to update. For example, a new contact with no room
        // hides phones, while an existing flagged contact keeps them.
        val matchesAccessionContact = existingContact != null && this.contactsRepository.hasFlaggedRawContact(existingContact!!)
        if (!contactPermissions.hasRoomForNewContact() && (isNewContact || !matchesAccessionContact)) {
            hasPhonesEnabled = false
        }

        val chatContainer = findViewById<LinearLayout>(R.id.chatContainer)
        chatContainer.visibility = if (hasChatEnabled) View.VISIBLE else View.GONE

        val phoneContainer = findViewById<LinearLayout>(R.id.phonesContainer)
        phoneContainer.visibility = if (hasPhonesEnabled) View.VISIBLE else View.GONE

        val emailContainer = findViewById<LinearLayout>(R.id.emailContainer)
        // The e-mail section follows the phone flag, not a flag of its own.
        emailContainer.visibility = if (hasPhonesEnabled) View.VISIBLE else View.GONE

        if (shouldShowSoftInput) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }

        if (accountSettings != null) {
            mailboxNumber = accountSettings.getAsString("number")
        }

        // Runs even when accountSettings was null and mailboxNumber stayed null.
        PiiRedactor.instance.hash(mailboxNumber)

        if (!isNewContact) {
            logger.info("Edit contact with display contact id " + displayContactId)

            // An existing contact is fetched in a coroutine, and fetchExistingContact fills the
            // form when the fetch returns.
            lifecycleScope.launch{
                fetchExistingContact()
            }
        } else {
            if (hasChatEnabled) {
                // With isNewContact true, loadExistingContactDetails takes its else branch and
                // only copies remoteJid into the chat address field.
                loadExistingContactDetails()
            }

            if (hasPhonesEnabled) {
                prepareEditableRows()
            }

            // For a new contact everything is set up synchronously here, in the same order that
            // fetchExistingContact uses.
            attachTextWatchers()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        super.onServiceDisconnected(name)

        // Once these are null, saveContactChangesAndFinish returns immediately and the delete
        // dialog receives a null action.
        contactService = null
        accountHelper = null
    }

    /**
     * Shows the selected chat address in the chat address field.
     *
     * @param chatAddress
     * Chat address of the user
     */
    override fun onChatAddressSelected(chatAddress: String) {
        logger.logUserAction("Selected chat address: " + PiiRedactor.instance.hash(chatAddress))

        // Setting the text fires the watcher that attachTextWatchers put on this field.
        findViewById<EditText>(R.id.chatAddress)
            .setText(chatAddress)
    }

    /**
     * Validates the entered details, updates the chat roster if the chat address
     * changed, then saves the contact and finishes the activity.
     */
    private fun saveContactChangesAndFinish() {
        // This ignores taps while a save or roster request is in flight, or before the service has
        // connected.
        if (isSaving || accountHelper == null) {
            return
        }

        var isValid = true
        // Name and e-mail validation happens only when the phone and e-mail section is shown;
        // otherwise only the chat checks below apply.
        if (hasPhonesEnabled) {
            // Copies the name fields into nameDetail before hasUnsavedChanges compares details.
            // nameDetail is null if prepareEditableRows never ran.
            nameDetail?.let {
                it.values[0] = findViewById<EditText>(R.id.givenNameView).text.toString()
            }
            nameDetail?.let {
                it.values[1] = findViewById<EditText>(R.id.familyNameView).text.toString()
            }

            if (hasUnsavedChanges() || isNewContact) {
                val chatAddressView = findViewById<EditText>(R.id.chatAddress)
                // The checks are skipped only when chat is shown and isSaveable is true, meaning a
                // chat address was entered and every non-empty detail is a name or note. For
                // example, a typed chat address with no phones or e-mails skips the name check.
                if (!isSaveable(chatAddressView, contactDetails) || !hasChatEnabled) {
                    val detailGivenName = nameDetail?.values?.getOrNull(0)
                    val detailFamilyName = nameDetail?.values?.getOrNull(1)

                    var error: String? = null
                    // Only a contact with both names empty fails; one name is enough.
                    if (detailGivenName.isNullOrEmpty() && detailFamilyName.isNullOrEmpty()) {
                        logger.info("No name")
                        error = getString(R.string.contacts_edit_error_name)
                    }

                    if (error.isNullOrEmpty()) {
                        // Non-empty phone values are rewritten in place with formatForCommportal
                        // before the e-mail check. They stay rewritten even if an e-mail then
                        // fails validation.
                        for (detail in phoneDetails) {
                            val value = detail.value()
                            if (!value.isNullOrEmpty()) {
                                detail.setValue(contactFormatter.formatForCommportal(value))
                            }
                        }
                    }

                    if (error.isNullOrEmpty()) {
                        for (detail in emailDetails) {
                            val value = detail.value()
                            if (!value.isNullOrEmpty()) {
                                // Any invalid non-empty address sets the same error, so one bad
                                // e-mail blocks the save; empty rows are ignored.
                                if (!EmailValidator.isValid(value)) {
                                    logger.info("Invalid e-mail address found: " + PiiRedactor.instance.hash(value))
                                    error = getString(R.string.contacts_edit_error_email)
                                }
                            }
                        }
                    }

                    if (!error.isNullOrEmpty()) {
                        logger.info("Error when trying to save contact: " + error)
                        // The error is shown to the user, the invalid change is tracked with the
                        // new-contact flag, and the save stops at the isValid check below.
                        ActionDispatcher(this).show(error)
                        analytics.trackEventWithData(
                            "Contact invalid change",
                            EditAnalytics.Property.IS_NEW_CONTACT,
                            isNewContact
                        )
                        isValid = false
                    }
                }
            }
        }

        if (hasChatEnabled && isValid) {
            val chatAddress = findViewById<EditText>(R.id.chatAddress).text.toString().trim()
            // An empty address is accepted only when this is not a chat contact and the phone
            // section is shown. For example, a chat contact with an empty field gets the
            // invalid-address dialog.
            val isJustCancel = chatAddress.isEmpty() && !isChatContact && hasPhonesEnabled
            // The domain is added before validation, so an address typed without a domain can
            // still pass.
            val normalisedAddress = ImHelper.addDomainIfMissing(chatAddress)
            if (!isJustCancel &&
                (chatAddress.isEmpty() || !ImHelper.isValidImAddress(normalisedAddress))
            ) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(R.string.chat_invalid_address)
                builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
                // The dialog only informs the user; nothing is saved and the activity stays open.
                isValid = false
            }
        }

        if (!isValid) {
            return
        }

        if (hasChatEnabled) {
            val chatAddress = findViewById<EditText>(R.id.chatAddress).text.toString().trim()
            // hasNoChatAddress means both the field and the original are empty, and
            // isChatAddressRemoved means only the field is. isUnchanged compares the trimmed field
            // with the original before the domain is added.
            val hasNoChatAddress = chatAddress.isEmpty() && originalChatAddress.isNullOrEmpty()
            val isJustCancel = hasNoChatAddress && hasPhonesEnabled
            val isChatAddressRemoved = chatAddress.isEmpty() && !originalChatAddress.isNullOrEmpty()
            val isUnchanged = chatAddress == originalChatAddress
            val normalisedAddress = ImHelper.addDomainIfMissing(chatAddress)

            // The roster path runs only when an address exists on either side and the field
            // differs from the original. For example, original "x" and an empty field means a
            // removal, and empty to "y" means an add.
            if (!isJustCancel && !hasNoChatAddress && !isUnchanged) {
                val enteredGivenName = findViewById<EditText>(R.id.givenNameView).text.toString().trim()
                val enteredFamilyName = findViewById<EditText>(R.id.familyNameView).text.toString().trim()
                // A space goes between the names only when both are present. For example, "Ann"
                // with "Lee" gives "Ann Lee", and "Ann" with "" gives "Ann".
                val separator = if (enteredGivenName.isNotEmpty() && enteredFamilyName.isNotEmpty()) " " else ""
                val nickname = "$enteredGivenName$separator$enteredFamilyName"

                val rosterIntent: Intent
                if (isChatAddressRemoved) {
                    logger.logUserAction("Remove: " + PiiRedactor.instance.hash(originalChatAddress))
                    analytics.trackEvent("IM delete contact")
                    rosterIntent = Intent(this, AppService::class.java)
                    rosterIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.REMOVE_FROM_ROSTER"
                    rosterIntent.putExtra("remote jid", originalChatAddress)

                    // Note details act as the stored chat address. All of them are dropped from
                    // contactDetails, so the contact is saved without a chat address.
                    val (chatAddressDetails, otherDetails) = contactDetails.partition {
                        it.mimeType == ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
                    }
                    logger.info(
                        "Removing chat addresses: " +
                            chatAddressDetails.joinToString(", ") { PiiRedactor.instance.hash(it.value()) }
                    )
                    val hadChatAddress = chatAddressDetails.isNotEmpty()
                    contactDetails = otherDetails.toMutableList()
                    if (!hadChatAddress) {
                        logger.info("No chat address in data to remove")
                    }
                } else {
                    logger.info(
                        "Save: " + PiiRedactor.instance.hash(normalisedAddress) +
                            " was " + PiiRedactor.instance.hash(originalChatAddress)
                    )
                    analytics.trackEvent("IM contact added")
                    rosterIntent = Intent(this, AppService::class.java)
                    rosterIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.ADD_TO_ROSTER"
                    rosterIntent.putExtra("remote jid", normalisedAddress)
                    rosterIntent.putExtra("edited jid", originalChatAddress)
                    rosterIntent.putExtra("nickname", nickname)

                    // If the normalised address is empty, no note detail is touched. If
                    // contactDetails is empty, no note detail is added either.
                    if (normalisedAddress.isNullOrEmpty()) {
                        logger.info("Empty chat address: " + PiiRedactor.instance.hash(normalisedAddress))
                    } else if (contactDetails.isNotEmpty()) {
                        var isUpdated = false
                        for (detail in contactDetails) {
                            // Every note detail gets the new address; a note detail is added only
                            // when none was found.
                            if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE == detail.mimeType) {
                                logger.info(
                                    "Update chat address from: " + PiiRedactor.instance.hash(detail.value()) +
                                        " to: " + PiiRedactor.instance.hash(normalisedAddress)
                                )
                                detail.values[0] = normalisedAddress
                                isUpdated = true
                            }
                        }
                        if (!isUpdated) {
                            logger.info("Add chat address: " + PiiRedactor.instance.hash(normalisedAddress))
                            val detail = ContactDetail(
                                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, null, false, 0, null, true,
                                normalisedAddress
                            )
                            contactDetails.add(detail)
                        }
                    }
                }

                // The service replies through this receiver on handler. The result code indexes
                // ImErrorCode.values(), so an out-of-range code would throw.
                rosterIntent.putExtra("receiver", object : ResultReceiver(handler) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
                        // Only a successful reply saves and finishes. A failure clears isSaving so
                        // the user can try again, and keeps the form open.
                        if (ImErrorCode.values()[resultCode].isSuccess()) {
                            lifecycleScope.launch {
                                saveChanges()

                                if (isChatContact) {
                                    val detailsIntent = Intent(this@ContactEditActivity, ContactDetailsActivity::class.java)
                                    detailsIntent.putExtra("prevent chat", true)
                                    detailsIntent.putExtra("inhibit_click_handler", false)
                                    detailsIntent.putExtra("read only", false)
                                    detailsIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                }

                                finish()
                            }
                        } else {
                            isSaving = false
                        }
                    }
                })
                // Blocks a second save until the reply; a failure allows another.
                isSaving = true
                // Returning here means the save and finish wait for the receiver's reply rather
                // than happening now.
                startService(rosterIntent)
                return
            }

            logger.info(
                "Save CP Contact changes " +
                    (if (isJustCancel) " Just cancel" else "") +
                    (if (hasNoChatAddress) " No chat address" else "") +
                    (if (isUnchanged) " No change" else "")
            )
            // With no roster change needed, the details are saved and the activity finishes
            // straight away.
            lifecycleScope.launch {
                saveChanges()
                finish()
            }
        } else {
            // With chat hidden, the save goes straight to saveChanges.
            lifecycleScope.launch {
                logger.info("Not showing chat address")
                saveChanges()
                finish()
            }
        }
    }

    /**
     * Saves the contact details if there are any changes to save, and warns the
     * user if the saved contact won't be displayed.
     */
    private suspend fun saveChanges() {
        if (!hasPhonesEnabled) {
            // Nothing to save when the contact details aren't shown.
            return
        } else if (rawContactId == null && hasChatEnabled) {
            val chatAddressView = findViewById<EditText>(R.id.chatAddress)
            val isChatOnly = isSaveable(
                chatAddressView,
                contactDetails
            ).also {
                if (it) logger.info("New chat-only contact, do not create a CommPortal contact")
            }

            if (isChatOnly) return
        }

        // Nothing is written for an unchanged existing contact; a new contact is always written.
        if (hasUnsavedChanges() || isNewContact) {
            // Create dialog now
            val pleaseWaitDialog = PleaseWaitDialogFragment()
            // The wait dialog is shown before the switch to the IO dispatcher and is dismissed
            // after the result comes back.
            pleaseWaitDialog.show(supportFragmentManager, "")

            isSaving = true

            // The write runs on the IO dispatcher. It returns false only when a new contact was
            // needed and there was no room for it.
            val hasContactSpace = withContext(coroutineDispatchers.dispatchers.io()) {
                saveCommPortalContact()
            }

            val infoLabel = if (hasContactSpace) {
                // Warn the user if the saved contact won't be displayed.
                val contactsAccountSettings =
                    contactsVisibility.findAccountByName(mailboxNumber)

                // The warning is chosen in order: the account's contacts are hidden, then the
                // contact has no number while only contacts with numbers are shown. Otherwise no
                // message is shown.
                val label = if (!contactsVisibility.isShownAccount(contactsAccountSettings)) {
                    logger.info("User added contact when app contacts are not displayed, show warning toast")
                    getString(
                        R.string.contacts_add_accession_contacts_hidden,
                        getString(R.string.BRAND_NAME)
                    )
                } else if (phoneDetails.none { it.value().isNullOrEmpty().not() }) {
                    // Reads "only_show_contacts_with_numbers", defaulting to false. It is also
                    // false when accountHelper is null, and the double-bang assert throws if the
                    // mailbox values are null.
                    val precheckNumbersEnabled = accountHelper?.let {
                        ContactColumns.getBooleanValue(
                            it.getMailboxValues()!!,
                            "only_show_contacts_with_numbers",
                            false
                        )
                    } ?: false

                    if (precheckNumbersEnabled) {
                        logger.info("User added contact without number when only contacts with numbers are displayed - show warning toast")
                        getString(R.string.contacts_add_contacts_without_numbers_hidden)
                    } else null
                } else null

                analytics.trackEventWithParams(
                    EditAnalytics.Action.CONTACT_SAVED,
                    EditAnalytics.Property.IS_NEW_CONTACT, isNewContact,
                    EditAnalytics.Property.HAS_CHANGED, true
                )

                label
            } else {
                logger.warn("No space to add CP contact that was needed as part of edit")

                getString(R.string.contacts_edit_no_space_to_create_new_contact)
            }

            // A null or empty label means the save needs no message.
            if (!infoLabel.isNullOrEmpty()) {
                ActionDispatcher(this@ContactEditActivity).show(infoLabel)
            }

            // Remove pop-up waiting screen
            pleaseWaitDialog.dismiss()

            // Cleared here after the write; the caller finishes the activity right after.
            isSaving = false
        } else {
            // An unchanged existing contact is only tracked, with the changes property set to
            // false.
            logger.logUserAction("Has not made any CommPortal changes, not saving")

            analytics.trackEventWithParams(
                EditAnalytics.Action.CONTACT_SAVED,
                EditAnalytics.Property.IS_NEW_CONTACT, isNewContact,
                EditAnalytics.Property.HAS_CHANGED, false
            )
        }
    }

    /**
     * Saves the edited details as the contact's CommPortal contact, creating one when it has none.
     * Returns false when a new CommPortal contact was needed but the maximum number is reached.
     */
    private suspend fun saveCommPortalContact(): Boolean {
        // With no stored raw contact a new contact is added, after a second room check; otherwise
        // the stored raw contact is updated with every detail in contactDetails.
        val id = rawContactId
        if (id == null) {
            if (!contactPermissions.hasRoomForNewContact()) return false
            accountRepository.addNewContact(contactService, contactDetails)
        } else {
            accountRepository.updateContact(contactService, id, contactDetails)
        }
        return true
    }

    private fun hasUnsavedChanges(): Boolean {
        // Compares the non-empty edited details with the existing contact's displayable details
        // using list inequality, so order and each element's equals decide. For a new contact this
        // part is false.
        var hasChanges = (hasPhonesEnabled
                && existingContact != null
                && withNonEmptyValues(contactDetails) != contactDetailsReader.getDisplayableDetails(existingContact!!))

        // The chat check runs only if the details showed no change, comparing the trimmed field
        // with the trimmed original.
        if (hasChanges.not() && hasChatEnabled) {
            val currentChatAddress =
                findViewById<EditText>(R.id.chatAddress)
                    .text
                    .toString()
                    .trim()

            hasChanges = !NullSeparatedStrings.equalsOrBothEmpty(
                currentChatAddress,
                originalChatAddress?.trim()
            )
        }

        return hasChanges
    }

    private fun prepareEditableRows() {
        // Add names into the list
        if (nameDetail == null) {
            // Either name may be null here; both are passed by spread as the detail's values.
            var names = arrayOf(givenName, familyName)

            nameDetail = ContactDetail(
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, null, false, 0, null, true, *names
            )

            // The null check above makes this run once, so nameDetail is never added to
            // contactDetails twice.
            contactDetails.add(nameDetail!!)

            // A field is filled only from a non-empty name, so a blank name leaves the field as it
            // is.
            if (givenName.isNullOrEmpty().not()) {
                findViewById<EditText>(R.id.givenNameView)
                    .setText(givenName)
            }
            if (familyName.isNullOrEmpty().not()) {
                findViewById<EditText>(R.id.familyNameView)
                    .setText(familyName)
            }
        }

        // Add number?
        if (phoneDetails.isEmpty() && !contactNumber.isNullOrEmpty()) {
            // The prefilled number is added only when there are no phone rows yet. For example, a
            // number with no type extra gets Phone.TYPE_OTHER.
            val type = if (numberType != -1) {
                numberType
            } else {
                android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_OTHER
            }

            val detail = ContactDetail(
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, null, false, type, null, true, contactNumber!!
            )

            phoneDetails.add(detail)
            contactDetails.add(detail)
        }

        // Both lists are sorted before attachTextWatchers calls refreshRows, so rows appear in the
        // order DetailTypeComparator gives.
        val comparator = DetailTypeComparator()
        phoneDetails.sortWith(comparator)
        emailDetails.sortWith(comparator)
    }

    private suspend fun fetchExistingContact() {
        // The contacts are copied into a list, and an empty result finishes the activity without
        // touching the form.
        val cloudContacts = ArrayList(contactsRepository.getCloudContact(displayContactId).contacts)

        if (cloudContacts.isEmpty()) {
            logger.warn("No contact for display contact id $displayContactId")
            finish()
        } else {
            // The first returned contact is the one edited.
            existingContact = cloudContacts[0]
            // This must run before prepareEditableRows, which copies the givenName and familyName
            // set here into nameDetail and the name fields.
            loadExistingContact(existingContact!!)

            if (hasChatEnabled) {
                loadExistingContactDetails()
            }

            if (hasPhonesEnabled) {
                prepareEditableRows()
            }

            // This also runs when the lists are empty; attachTextWatchers itself returns early if
            // the activity is finishing.
            attachTextWatchers()
        }
    }

    /**
     * Takes the contact's details as the ones being edited (its name into the name fields) and its
     * CommPortal raw contact as the one saved to.
     */
    private fun loadExistingContact(contact: Contact) {
        // Names are read from this raw contact only. Details of other mime types are all added to
        // contactDetails, and phones and e-mails also go into their own lists.
        rawContactId = contact.rawContacts.firstOrNull { it.isCpType() }?.uid
        for (detail in contactDetailsReader.getDisplayableDetails(contact)) {
            when (detail.mimeType) {
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                    // A StructuredName detail never goes into contactDetails because of the
                    // continue. Only the one from the raw contact matching rawContactId sets the
                    // names; nameDetail later stands in for it.
                    if (detail.rawContactId == rawContactId) {
                        givenName = detail.values.getOrNull(0)
                        familyName = detail.values.getOrNull(1)
                    }
                    continue
                }
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> phoneDetails.add(detail)
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> emailDetails.add(detail)
            }
            contactDetails.add(detail)
        }
    }

    private fun attachTextWatchers() {
        // Skips setup when fetchExistingContact has already finished the activity.
        if (isFinishing) {
            return
        }

        // One watcher with a null detail is shared by the name fields and the chat address field.
        val watcher = TextWatcherAdapter.AfterTextChangedWatcher(DetailTextWatcher(null, this))

        findViewById<EditText>(R.id.givenNameView).addTextChangedListener(watcher)

        findViewById<EditText>(R.id.familyNameView).addTextChangedListener(watcher)

        findViewById<EditText>(R.id.chatAddress).addTextChangedListener(watcher)

        if (hasPhonesEnabled) {
            refreshRows()
        }

        if (hasChatEnabled) {
            findViewById<EditText>(R.id.chatAddress)
                .setOnClickListener(
                    ClickDispatcher(this)
                )
        }

        // Rebuilds the menu now that existingContact may be known, so onCreateOptionsMenu can
        // apply the delete check.
        invalidateOptionsMenu()
    }

    private fun loadExistingContactDetails() {
        if (!isNewContact && existingContact != null) {
            // Reads the primary raw contact, which need not be the raw contact whose uid is
            // rawContactId.
            if (existingContact!!.primaryRawContact() == null) {
                return
            }

            val rawContact: ContactEntry = existingContact!!.primaryRawContact()!!
            val contactDetails: MutableList<ContactDetail> = contactDetailsReader.createContactDetails(rawContact)
            for (detail in contactDetails) {
                // A detail with this IM mime type supplies the original chat address and fills the
                // chat address field.
                if ("vnd.com.cysadex.accession.android/im" == detail.mimeType) {
                    // Chat address found
                    originalChatAddress = detail.value()
                    findViewById<EditText>(R.id.chatAddress)
                        .setText(originalChatAddress)
                } else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE == detail.mimeType) {
                    val givenNameView = findViewById<EditText>(R.id.givenNameView)

                    val isAndroidNameBlank =
                        givenNameView.length() == 0 &&
                            findViewById<EditText>(R.id.familyNameView).length() == 0

                    // The name fields are disabled only when both are empty at this point and the
                    // phone section is hidden.
                    if (isAndroidNameBlank && !hasPhonesEnabled) {
                        // Without phone details, a blank name can't be edited
                        givenNameView.isEnabled = false
                        findViewById<EditText>(R.id.familyNameView).isEnabled = false
                    }
                }
            }
        } else {
            findViewById<EditText>(R.id.chatAddress).setText(remoteJid)
        }
    }

    fun refreshRows() {
        val currentFocus = currentFocus

        // Old watchers are removed first, so the setText calls while rebinding don't fire them,
        // and the map is refilled by bindDetailRow.
        val textWatcherKeys = textWatchers.keys

        for (field in textWatcherKeys) {
            field.removeTextChangedListener(textWatchers[field])
        }

        textWatchers.clear()

        // The available types are reset on every refresh, and bindDetailRow removes each used
        // type. An added row therefore takes the first type no visible row uses.
        phoneTypes.clear()
        phoneTypes.add(ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
        phoneTypes.add(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
        phoneTypes.add(ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
        phoneTypes.add(ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
        phoneTypes.add(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK)

        val numberRows = arrayOf<View>(
            findViewById<View>(R.id.number1),
            findViewById<View>(R.id.number2),
            findViewById<View>(R.id.number3),
            findViewById<View>(R.id.number4),
            findViewById<View>(R.id.number5)
        )
        // Phone fields accept at most 32 characters.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(32))
        for (detailLayout in numberRows) {
            // Every row starts hidden; only rows bound below become visible.
            detailLayout.visibility = View.GONE

            val field = detailLayout.findViewById<EditText>(R.id.contact_edit_row_text)
            field.setOnTouchListener(null)
            field.setHint(R.string.contacts_edit_number_hint)
            field.inputType = InputType.TYPE_CLASS_PHONE
            field.filters = filters
        }

        // Update the phone numbers
        var phones = phoneDetails.size
        // Details beyond five are kept in the list but not shown.
        if (phones > NUM_CONTACT_PHONE_DETAILS) {
            logger.warn("More than supported number of phone numbers: $phoneDetails")
            phones = NUM_CONTACT_PHONE_DETAILS
        }

        if (phones > 0) {
            for (i in 0..<phones) {
                PiiRedactor.instance.hash(phoneDetails[i].value())
                // The last argument is the index of the last detail, so only that row gets the
                // DetailTouchListener.
                bindDetailRow(
                    numberRows[i], i, phoneDetails, phoneTypes,
                    false, phoneDetails.size - 1
                )
            }
        }

        // We want to show max number of contact phone details
        if (phoneDetails.size >= NUM_CONTACT_PHONE_DETAILS) {
            // With five or more numbers, all type spinners are disabled and no row is added.
            for (i in 0..<NUM_CONTACT_PHONE_DETAILS) {
                val typeSpinner = numberRows[i].findViewById<Spinner>(R.id.contact_edit_spinner)
                typeSpinner.isEnabled = false
            }
        } else if (hasEmptyVisibleRow(numberRows).not()) {
            // If even one row is empty, we don't want to add a new row
            addPhoneRow()
        }

        // E-mail rows repeat the phone logic with two types and two slots, and no length filter or
        // input type is set.
        emailTypes.clear()
        emailTypes.add(ContactsContract.CommonDataKinds.Email.TYPE_WORK)
        emailTypes.add(ContactsContract.CommonDataKinds.Email.TYPE_OTHER)

        val emailRows = arrayOf<View>(
            findViewById<View>(R.id.email1),
            findViewById<View>(R.id.email2)
        )
        for (detailLayout in emailRows) {
            detailLayout.visibility = View.GONE

            val field = detailLayout.findViewById<EditText>(R.id.contact_edit_row_text)
            field.setHint(R.string.contacts_edit_email_hint)
            field.setOnTouchListener(null)
        }

        var emails = emailDetails.size
        if (emails > NUM_CONTACT_EMAIL_ADDR_DETAILS) {
            logger.warn("more than supported number of emails: $emailDetails")

            emails = NUM_CONTACT_EMAIL_ADDR_DETAILS
        }

        if (emails > 0) {
            for (i in 0..<emails) {
                bindDetailRow(
                    emailRows[i], i, emailDetails, emailTypes,
                    true, emailDetails.size - 1
                )
            }
        }

        // We want to show max number of contact email addresses
        if (emailDetails.size >= NUM_CONTACT_EMAIL_ADDR_DETAILS) {
            // Two e-mails fill both slots, so the spinners are disabled and no row is added.
            for (i in 0..<NUM_CONTACT_EMAIL_ADDR_DETAILS) {
                val typeSpinner = emailRows[i].findViewById<Spinner>(R.id.contact_edit_spinner)
                typeSpinner.isEnabled = false
            }
        } else if (hasEmptyVisibleRow(emailRows).not()) {
            // If even one row is empty, we don't want to add a new row
            addEmailRow()
        }

        // Restore the focus.
        if (currentFocus != null) {
            // The view that had focus before the rebuild gets it back; the captured reference is
            // still valid because rows are reused, not recreated.
            currentFocus.requestFocus()
        }
    }

    /**
     * Method that iterates through the provided rows. If any of the rows have
     * visibility = visible AND their text field is blank, return true. Else
     * return false.
     */
    private fun hasEmptyVisibleRow(rows: Array<View>): Boolean {
        // Hidden rows never count, so a row left empty but hidden does not block adding one.
        for (row in rows) {
            val rowText = row.findViewById<EditText>(R.id.contact_edit_row_text)

            if ((row.visibility == View.VISIBLE) && (rowText.getText().toString().isEmpty())) {
                // Found a visible, empty row. Exit immediately.
                return true
            }
        }

        return false
    }

    private fun bindDetailRow(
        rowLayout: View,
        i: Int,
        details: MutableList<ContactDetail>,
        types: ArrayList<Int>,
        email: Boolean,
        lastPresentPosition: Int
    ) {
        rowLayout.visibility = View.VISIBLE

        val detail = details[i]

        // Type spinner
        val typeSpinner = rowLayout.findViewById<Spinner>(R.id.contact_edit_spinner)
        // The spinner, the text field and the remove button are active only when isCompanyContact
        // is true.
        typeSpinner.setEnabled(detail.isCompanyContact)
        var selectedTypeIndex = 0
        val typeElements = arrayListOf<TypeOption>()

        val type = detail.type
        // Options come from the types still unused by earlier rows. If the detail's type is not
        // among them, selectedTypeIndex stays 0 and the first option is selected.
        for (t in types) {
            val spinnerTypePlainString = if (email) {
                android.provider.ContactsContract.CommonDataKinds.Email.getTypeLabel(getResources(), t, null).toString()
            } else {
                android.provider.ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), t, null).toString()
            }

            val option = TypeOption(t, spinnerTypePlainString)
            typeElements.add(option)

            if (t == type) {
                selectedTypeIndex = typeElements.size - 1
            }
        }

        val typeAdapter =
            ArrayAdapter<TypeOption?>(this, R.layout.edit_contact_spinner_item, typeElements)
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        typeSpinner.adapter = typeAdapter
        typeSpinner.setSelection(selectedTypeIndex)
        typeSpinner.setOnItemSelectedListener(
            TypeSpinnerListener(detail, typeElements, email)
        )

        // Details field
        val field = rowLayout.findViewById<EditText>(R.id.contact_edit_row_text)
        field.setText(detail.value())
        field.setEnabled(detail.isCompanyContact)

        // A watcher bound to this detail is stored in textWatchers so the next refreshRows can
        // detach it.
        val watcher = DetailTextWatcher(detail, this)
        val afterTextChangedWatcher = TextWatcherAdapter.AfterTextChangedWatcher(watcher)
        field.addTextChangedListener(afterTextChangedWatcher)
        textWatchers.set(field, afterTextChangedWatcher)

        // Remove button - shown if the detail is editable
        val removeButton = rowLayout.findViewById<ImageView>(R.id.contact_edit_row_button_remove)
        removeButton.contentDescription =
            getString(
                if (email) {
                    R.string.contacts_delete_email_button_contdesc
                } else {
                    R.string.contacts_delete_phone_button_contdesc
                },
                detail.typeLabel(this)
            )
        removeButton.visibility = (detail.isCompanyContact).let { if (it) View.VISIBLE else View.GONE }

        removeButton.setOnClickListener(
            RemoveDetailOnClickListener(
                email, i,
                details, detail, this@ContactEditActivity
            )
        )
        // Removes the type by value, not by index, so later rows and added rows cannot pick it.
        types.remove(detail.type)

        // The last row gets a touch listener on its text field
        if (lastPresentPosition == i) {
            rowLayout.findViewById<View>(R.id.contact_edit_row_text)
                .setOnTouchListener(DetailTouchListener(email, this, rowLayout))
        }
    }

    inner class TypeSpinnerListener(
        private val detail: ContactDetail,
        private val types: ArrayList<TypeOption>,
        private val isEmail: Boolean
    ) : AdapterView.OnItemSelectedListener {
        /**
         * The first selection event comes from setSelection during binding rather than the user,
         * so it is skipped.
         */
        private var ignoreInitialSelection: Boolean = true

        override fun onItemSelected(
            parent: AdapterView<*>,
            selectedItemView: View?,
            position: Int,
            id: Long
        ) {
            // Sets the displayed item text to 16 when the spinner has a child view.
            if (parent.getChildAt(0) != null) {
                (parent.getChildAt(0) as TextView).textSize = 16f
            }

            if (ignoreInitialSelection) {
                ignoreInitialSelection = false
                return
            }

            // A user choice changes the detail's type, and refreshRows rebuilds every row,
            // recomputing the available types and giving each row a new listener.
            detail.type = types[position].type

            refreshRows()

            analytics.trackEventWithParams(
                EditAnalytics.Action.CONTACT_CHANGED_TYPE,
                EditAnalytics.Property.IS_NEW_CONTACT,
                isNewContact,
                EditAnalytics.Property.TYPE,
                if (isEmail) EditAnalytics.Property.EMAIL else EditAnalytics.Property.NUMBER
            )
        }

        override fun onNothingSelected(arg0: AdapterView<*>) {}
    }

    class TypeOption(val type: Int, val typeName: String) {
        override fun toString(): String {
            // ArrayAdapter shows toString, so the spinner displays the type label.
            return typeName
        }

        /**
         * Two options are equal only when both the type and the label match.
         */
        override fun equals(that: Any?): Boolean {
            if (this === that) {
                return true
            } else if (that !is TypeOption) {
                return false
            } else if (this.type != that.type) {
                return false
            }

            if (this.typeName != that.typeName) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            val multiplier = 31

            // For example, type 2 gives 62, added to the label's hash code.
            val result = multiplier * type

            return typeName.hashCode() + result
        }
    }

    internal fun addPhoneRow() {
        // Returns without adding when every phone type is already used by a row.
        if (phoneTypes.isEmpty()) {
            logger.info("no spare slots")
            return
        }

        // The new row takes the first unused type and an empty value, and goes into both
        // phoneDetails and contactDetails so it is saved too.
        val type = phoneTypes[0]
        val detail =
            ContactDetail(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, null, false, type, null, true, "")

        phoneDetails.add(detail)
        contactDetails.add(detail)

        // The rebuild shows the new row; refreshRows does not add another while this one is empty.
        refreshRows()

        analytics.trackEventWithParams(
            EditAnalytics.Action.CONTACT_ADDED,
            EditAnalytics.Property.IS_NEW_CONTACT,
            isNewContact,
            EditAnalytics.Property.TYPE,
            EditAnalytics.Property.NUMBER
        )
    }

    internal fun addEmailRow() {
        // Returns without adding when both e-mail types are taken.
        if (emailTypes.isEmpty()) {
            logger.info("no spare slots")

            return
        }

        // Add new detail
        val type = emailTypes[0]
        val detail =
            ContactDetail(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, null, false, type, null, true, "")

        // Like addPhoneRow, but no analytics event is tracked.
        emailDetails.add(detail)
        contactDetails.add(detail)

        refreshRows()
    }

    /**
     * Event and property names passed to AnalyticsTracker.
     */
    private class EditAnalytics {
        class Action {
            companion object {
                const val CONTACT_ADDED: String = "Contact added"
                const val CONTACT_CHANGED_TYPE: String = "Contact changed type"
                const val CONTACT_SAVED: String = "Contact saved"
            }
        }

        class Property {
            companion object {
                const val EMAIL: String = "Email"
                const val IS_NEW_CONTACT: String = "New contact"
                const val NUMBER: String = "Number"
                const val TYPE: String = "Type"
                const val HAS_CHANGED: String = "Changes"
            }
        }
    }

    companion object {
        /**
         * Key written to saved state and checked in onCreate.
         */
        private const val EXISTED = "existed"

        private const val CONTACT_EDIT_DIALOG_DELETE_CONTACT_ID = 1

        /**
         * These counts match the five numberN and two emailN row views that refreshRows looks up.
         */
        private const val NUM_CONTACT_PHONE_DETAILS = 5

        private const val NUM_CONTACT_EMAIL_ADDR_DETAILS = 2

        val logger = AppLog2(ContactEditActivity::class.java)

        /**
         * True when a chat address has been entered and every other non-empty
         * detail is a note or a name.
         */
        fun isSaveable(
            chatAddressView: EditText,
            editableContactDetail: List<ContactDetail>
        ): Boolean {
            // An empty trimmed address always gives false. For example, "a@b" with no details
            // gives true, and "a@b" with a non-empty phone gives false.
            val chatAddress = chatAddressView.text.toString().trim()
            if (chatAddress.isEmpty()) return false
            if (editableContactDetail.isEmpty()) return true

            // Empty details are left out, so blank phone or e-mail rows don't stop a contact from
            // counting as chat-only.
            return withNonEmptyValues(editableContactDetail)
                .all {
                    ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE == it.mimeType ||
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE == it.mimeType
                }
        }

        /**
         * Keeps the order of the input and drops details whose value is null or empty.
         */
        fun withNonEmptyValues(
            details: List<ContactDetail>
        ): List<ContactDetail> {
            val filtered = ArrayList<ContactDetail>()
            for (detail in details) {
                val value = detail.value()
                if (value.orEmpty().isNotEmpty()) {
                    PiiRedactor.instance.hash(detail.value())
                    filtered.add(detail)
                }
            }
            return filtered
        }
    }
}
