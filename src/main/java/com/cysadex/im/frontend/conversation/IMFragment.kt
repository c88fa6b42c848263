/*
 * Shows one IM conversation, one-to-one or group, as a list bound to an IMAdapter, under a toolbar
 * that carries the contact name and presence. Two loaders feed it: a conversation cursor loader
 * built from the conversation IDs, and a contact loader for the single remote JID of a one-to-one
 * chat. Both read the args bundle that setRecipients fills, and startLoaders runs them from
 * onStart and again once the service connects. Content observers registered in onResume refresh
 * presence or the group view and are unregistered in onPause and onDetach. Menu actions go to
 * AppService as intents, or to dialogs, activities and coroutines.
 */
package com.cysadex.im.frontend.conversation

import max.ContactRepositoryFactory
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.widget.ListView
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ResultReceiver
import android.text.format.DateUtils
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.im.IMProvider
import com.cysadex.im.ImErrorCode
import com.cysadex.im.MediaType
import com.cysadex.im.frontend.ChatEntryPoint
import com.cysadex.im.frontend.IMAddParticipantsActivity
import com.cysadex.im.frontend.IMNewActivity
import com.cysadex.im.frontend.IMViewParticipantsActivity
import com.cysadex.im.frontend.textsender.TextSender
import kotlinx.coroutines.launch
import max.AnalyticsTracker
import max.AppLog2
import max.ImConnectionManager
import max.runContactOptions
import max.CallHelper
import max.ChatPreferences
import max.ClickDispatcher
import max.ConfirmDialogFragment
import max.CoroutineDispatchers
import max.ContactChangeNotifier
import max.ContactLoader
import max.prepareGeneralOptionsMenu
import max.ContactsChangeReceiver
import max.ContactsChangeListener
import max.ContactsSelectionListener
import max.ConversationCursorLoader
import max.CosSettings
import max.CreateGroupContactCoroutine
import max.DeleteConversationsListener
import max.ExportHistoryTask
import max.GroupChatRepository
import max.GroupConversionObserver
import max.IMAdapter
import max.showIMOptions
import max.ImLoginController as IMSystem
import max.ImHelper
import max.Recipient
import max.ImLoginController
import max.ImRosterRepository
import max.InviteToMeetingCoroutine
import max.RemoteServiceInterface2
import max.MeetingUiHelper
import max.PiiRedactor
import max.PresenceListener
import max.ResourceVariants
import max.ServiceBoundFragment2
import max.SimpleContactEntry
import max.SubjectSetter
import max.TextInputDialogFragment
import max.UserVisibilityListener
import max.MenuIcons
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Conversation fragment for one-to-one and group chats.
 */
class IMFragment : ServiceBoundFragment2(), PresenceListener, UserVisibilityListener, ContactsChangeListener {

    /**
     * Resolved lazily through Koin on first access; its answers decide whether group IM,
     * integrated SMS and resend are in effect.
     */
    val chatSettings: ChatPreferences by inject()
    /**
     * Group conversation state used by the menus: participation, subject and the notification
     * setting of the first conversation ID.
     */
    val conversationManager: GroupChatRepository by inject()
    // The repository of presence data
    private val presenceRepository: ImRosterRepository by inject()
    val cosSettings: CosSettings by inject()
    /**
     * Read only through coroutineDispatchersOf in the companion.
     */
    private val coroutineDispatchers: CoroutineDispatchers by inject()

    /**
     * Built in onCreate by Koin, with the owning activity as its parameter.
     */
    lateinit var callHelper: CallHelper
    /**
     * Set in onCreate from ContactRepositoryFactory; its settings decide whether Forward appears
     * in the message context menu.
     */
    lateinit var imSystem: IMSystem
    /**
     * Created in onAttach. The loader callbacks swap its cursor, and several methods dereference
     * it with !!, so they rely on onAttach having run first.
     */
    private var adapter: IMAdapter? = null
    // The activity that owns this fragment.
    private lateinit var context: Activity
    // The fragment used to send text messages.
    private lateinit var textSender: TextSender
    // Bundle of arguments for the cursor loaders.
    var args: Bundle? = null
    var chatHelper: ChatEntryPoint? = null
    var defaultConversationIds = arrayOf<String>()
    // The conversation ID(s) displayed by this IMFragment
    lateinit var conversationIds: Array<String>
    /**
     * Set true in onCreate; it is one of the three conditions that updateTextSenderEnabled
     * combines.
     */
    var canSendMessages = false
    // Set to true if the conversation is a one-to-one conversation
    var isOneToOne = false
    // The recipient of a one-to-one conversation.
    var remoteAddress: String? = null
    // Object used for inviting group members to meetings.
    var meetingService: MeetingUiHelper? = null
    // Object that observes presence changes for a one-to-one conversation
    private var presenceObserver: ContentObserver? = null
    /**
     * Observer of the group conversation view URI. It is registered in onResume, only for group
     * conversations.
     */
    private var presenceObserverGroup: ContentObserver? = null
    // True when the conversation has exactly one item and it is of type 2; the list is then not stacked from the bottom.
    var isSingleMessage = false

    /**
     * These toolbar views are found in onCreateView from the im_log layout and stay null until
     * then.
     */
    private var toolbar: MaxToolbar? = null
    /**
     * Exposed as a plain field for Java callers. The contact loader writes the loaded display name
     * into it.
     */
    @JvmField var contactNameView: TextView? = null
    private var presenceStatusView: TextView? = null
    private var presenceIconView: ImageView? = null
    private var presenceContainer: LinearLayout? = null

    // The id of the contact, for the "View Contact" option
    var contactId: String? = null
    // True once the contact is loaded
    var contactLoaded = false

    // When set, the text sender and presence are hidden
    var isReadOnly = false

    // Loader callback for loading the one-to-one or group conversation
    private val conversationLoaderCallbacks = object : LoaderManager.LoaderCallbacks<Cursor> {
        // Joins all conversation IDs with commas into one appended path segment, so IDs a and b
        // give conversationUri/a,b. The bundle must hold ARG_CONVERSATION_IDS, or a !! throws.
        override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Cursor> {
            val conversations = bundle!!.getStringArray(ARG_CONVERSATION_IDS)
            val relativeConversationIdsUri = Uri.withAppendedPath(IMProvider.conversationUri, conversations!!.joinToString(","))
            // Load the conversation
            log.debug("onCreateLoader " + id + " " + PiiRedactor.instance.redact(relativeConversationIdsUri.toString()))
            // isGroupConversation is evaluated here, so conversationIds must already be set when
            // the loader is created.
            return ConversationCursorLoader(context, relativeConversationIdsUri, isGroupConversation())
        }

        // Rebuilds list layout, picker target and accessibility state from the new cursor, then
        // hands the cursor to the adapter.
        override fun onLoadFinished(loader: Loader<Cursor>,
                                    cursor: Cursor?) {
            // A null cursor leaves the adapter and the list as they were.
            if (cursor == null) {
                log.debug("onLoadFinished with null cursor")
                return
            }

            log.debug("onLoadFinished with " + loader.id + " size " + cursor.count)

            // Find out how many conversation items there are, and if there is only one,
            // check its type
            isSingleMessage = cursor.moveToFirst() && (cursor.count == 1) && (cursor.getInt(6) == 2)
            // When the flag is true, for example one row whose column 6 holds 2, the list fills
            // from the top instead of the bottom. moveToFirst is tested first, so getInt only
            // reads a real row.
            listView.setStackFromBottom(!isSingleMessage)

            // The picker follows the newest row only when integrated SMS is allowed.
            if (chatSettings.isIntegratedSmsAllowed()) {
                // The position is saved and restored, so the adapter receives the cursor at the
                // row it was on before moveToLast.
                val oldPos = cursor.position
                // On an empty cursor moveToLast leaves the position at -1, which the check below
                // skips. Rows whose column 6 is 1 are skipped as well.
                cursor.moveToLast()

                // Point the picker at the conversation of the latest item
                if (cursor.position != -1 && cursor.getInt(6) != 1) {
                    // Column 9 is the row's conversation ID, the same column the delete and resend
                    // intents send as the conversation id.
                    val conversationId = cursor.getString(9)
                    textSender.setPickerForConversation(conversationId)
                }
                cursor.moveToPosition(oldPos)
            }

            // The list is hidden from accessibility while it is empty and exposed once it has
            // rows. Each branch writes only when the value differs; for example, 0 rows while the
            // list is set to YES switch it to NO.
            if (cursor.count > 0 && listView.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO) {
                listView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else if (cursor.count == 0 && listView.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_YES) {
                listView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }

            // Update the adapter with the new cursor
            adapter!!.changeCursor(cursor)
        }

        // Runs when the conversation loader is reset, for example by destroyLoader in onDetach.
        override fun onLoaderReset(loader: Loader<Cursor>) {
            log.debug("onLoaderReset " + loader.id)
            // The adapter needs to release its references, but do not close the cursor.
            adapter!!.changeCursor(null)
        }
    }

    /**
     * Loads the contact for a one-to-one chat. Its result fills the toolbar name, stores the
     * contact ID for View Contact and starts presence updates.
     */
    private val contactLoaderCallbacks = object : LoaderManager.LoaderCallbacks<SimpleContactEntry> {
        override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<SimpleContactEntry> {
            log.debug("onCreateLoader $id")
            val remoteJids = bundle!!.getStringArray(ARG_REMOTE_JIDS)
            // Only the first JID is used. startLoaders starts this loader only when there is
            // exactly one JID and the chat is not a group.
            return ContactLoader(context, remoteJids!!.first())
        }

        // A null entry or a detached fragment leaves the toolbar, contactId and contactLoaded
        // unchanged.
        override fun onLoadFinished(loader: Loader<SimpleContactEntry>, entry: SimpleContactEntry?) {
            log.debug("onLoadFinished " + loader.id)
            val activity = activity
            if (entry == null) {
                log.info("No contact result")
            } else if (activity == null) {
                log.info("No longer attached to activity")
            } else {
                log.debug("onLoadFinished, dispName: ${PiiRedactor.instance.redact(entry.displayName)}, contactID:${entry.contactId}")
                // Set the activity title
                contactNameView!!.text = entry.displayName

                // Enable the options menu.
                setHasOptionsMenu(true)
                // Store the contact ID, to use for "view contact"
                contactId = entry.contactId
                // contactLoaded gates the presence observer registered in onResume, so presence
                // refreshes begin only after the contact has arrived. Invalidating the menu then
                // prepares it again with the contact known.
                contactLoaded = true
                activity.invalidateOptionsMenu()
                // Update the presence for this contact
                updatePresence()
            }
        }

        override fun onLoaderReset(loader: Loader<SimpleContactEntry>) {
            log.debug("onLoaderReset " + loader.id)
        }
    }
    // Whether the fragment is currently visible to the user
    private var isUserVisible = true
    // Object used for exporting the conversation to file
    private var exportTask: ExportHistoryTask? = null
    /**
     * Created in onCreate with this fragment as its listener. Its observer is unregistered and the
     * reference dropped in onDestroy.
     */
    private var notifier: ContactChangeNotifier? = null
    /**
     * Registered in onCreate and unregistered in onDestroy. Being lateinit, onDestroy needs
     * onCreate to have run.
     */
    private lateinit var contactsChangeReceiver: ContactsChangeReceiver
    /**
     * Set once the contact loader has been started, so onContactsChanged only restarts a loader
     * that exists.
     */
    private var contactDetailsLoaderInitialized = false

    /**
     * Called when the system detects that the contacts database has been modified.
     */
    override fun onContactsChanged() {
        // Restarting, rather than initialising, queries the contact again with the current args.
        // It is skipped while the fragment is detached or being removed, when loaderManager should
        // not be used.
        log.debug("Contacts updated - restart loader?"
                + " added:" + isAdded
                + " removing:" + isRemoving
                + " contactDetailsLoaderInitialized: " + contactDetailsLoaderInitialized)
        if (contactDetailsLoaderInitialized && isAdded && !isRemoving) {
            loaderManager.restartLoader(LOADER_ID_CONTACT, args, contactLoaderCallbacks)
        }
    }

    /**
     * Presence listener callback; it refreshes the toolbar status text and icon.
     */
    override fun onPresenceChanged() {
        updatePresence()
    }

    /**
     * Visibility feeds updateTextSenderEnabled, which hides the attachment button while the
     * fragment is not user-visible.
     */
    override fun onUserVisibilityChanged(isUserVisible: Boolean) {
        this.isUserVisible = isUserVisible
        updateTextSenderEnabled()
    }

    /**
     * Takes conversationIds from the hosting IMActivity, replacing any set by setRecipients. The
     * host must be an IMActivity; otherwise the safe cast gives null and the !! throws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = context as? IMActivity
        conversationIds = activity!!.conversationIds

        // Normal transcript mode scrolls to new rows only when the list is already showing its
        // last row.
        listView.transcriptMode = AbsListView.TRANSCRIPT_MODE_NORMAL

        // The list starts stacked from the bottom; onLoadFinished turns this off for a single row
        // of type 2.
        listView.setStackFromBottom(true)

        // The TextSender must sit in the layout under R.id.textChat, or the cast throws.
        textSender = requireFragmentManager().findFragmentById(R.id.textChat) as TextSender

        // Group and read-only chats hide the attachment button and the presence container, and
        // shrink the name text to 16sp.
        if (isGroupConversation() || isReadOnly) {
            textSender.setAttachmentButtonVisible(false)
            presenceContainer!!.visibility = View.GONE
            contactNameView!!.setTextSize(16f)
        }
        val leftConversationText = requireActivity().findViewById<TextView>(R.id.leftConversationText)
        // A group the user no longer takes part in shows the left-conversation text and hides the
        // sender; any other chat gets the reverse. INVISIBLE keeps the hidden view's layout space.
        if (isGroupConversation() && !(conversationManager.isParticipating(this.conversationIds.first()))) {
            leftConversationText.visibility = View.VISIBLE
            textSender.requireView().visibility = View.INVISIBLE
        } else {
            leftConversationText.visibility = View.INVISIBLE
            textSender.requireView().visibility = View.VISIBLE
        }
    }

    /**
     * Any RESULT_OK closes the hosting activity, whatever the request code, so both 101 (add
     * participants) and 1001 (view participants) end the chat screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            requireActivity().finish()
        }
    }

    /**
     * The adapter is created here, before onCreate runs. A retained fragment re-attaches after a
     * configuration change and gets a new adapter bound to the new activity.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        log.verbose("onAttach: $activity")
        adapter = IMAdapter(activity)
        setListAdapter(adapter)
    }

    /**
     * Returns false while the fragment is not user-visible, leaving the item to other fragments.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (!userVisibleHint) {
            return false
        }

        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        // The item is read as the row at the pressed position: column 0 is the message ID, column
        // 1 its text and column 9 its conversation ID.
        val cursor = adapter!!.getItem(info.position) as Cursor
        var returnVal = true

        // A message is selected
        when (item.itemId) {
            R.id.chat_context_copy -> {
                val message = cursor.getString(1)

                // Put the message on the clipboard
                val clipboard = ContextCompat.getSystemService(requireActivity(), ClipboardManager::class.java)!!
                // The clip has a null label and holds only the message text.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, message))
                log.userAction("Copy message")
                get<AnalyticsTracker>().trackEvent("IM copy message")
            }

            R.id.chats_context_delete -> {
                val messageId = cursor.getLong(0)
                log.userAction("Delete message with ID $messageId")
                get<AnalyticsTracker>().trackEvent("IM delete message")
                // A row whose column 6 is 4 passes its own message ID as the file transfer ID, and
                // any other row passes 0. For example, message 57 of type 4 sends 57 in both
                // extras.
                val fileTransferSession = if (cursor.getInt(6) == 4)
                    messageId
                else
                    0L

                // Deletion runs in AppService through the DELETE_MESSAGE action; this method does
                // not change the cursor itself.
                val deleteIntent = Intent(activity, AppService::class.java)
                deleteIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.DELETE_MESSAGE")
                deleteIntent.putExtra("message id", messageId)
                deleteIntent.putExtra("file transfer id", fileTransferSession)
                deleteIntent.putExtra("conversation id", cursor.getString(9))
                requireActivity().startService(deleteIntent)
            }

            R.id.chat_context_forward -> {
                log.userAction("Forward message")
                val message = cursor.getString(1)
                // Forwarding opens a new chat with the message text prefilled through EXTRA_TEXT.
                val intent = Intent(activity, IMNewActivity::class.java)
                intent.putExtra(Intent.EXTRA_TEXT, message)
                requireActivity().startActivity(intent)
            }

            R.id.chat_context_resend -> {
                log.userAction("Resend message")
                val messageId = cursor.getLong(0)
                val conversationId = cursor.getString(9)
                val message = cursor.getString(1)

                // Look up the size and mime type of any attachment of the message
                var fileSize = 0L
                // These stay 0 and NONE when the message has no attachment row, so a failed
                // text-only resend logs only the text length.
                var mediaType: MediaType? = MediaType.NONE

                // Only the first row is read, and use closes the cursor afterwards. A null result
                // from query leaves the defaults in place.
                context.contentResolver.query(ImHelper.getImMessageUri(messageId), arrayOf("_id", "mime_type"),
                        null, null, null)?.use {
                    if (it.moveToFirst()) {
                        val attachmentId = it.getLong(0)
                        // The attachment URI is the attachment ID appended to attachmentUri; its
                        // size is then read through ImConnectionManager.
                        val uri = ContentUris.withAppendedId(IMProvider.attachmentUri, attachmentId)
                        fileSize = ImConnectionManager.getFileSize(context, uri)
                        mediaType = MediaType.fromMimeType(it.getString(1))
                    }
                }

                // The receiver gets its result on the main looper. AppService is handed the
                // receiver in the receiver extra.
                val receiver = ResendResultReceiver(message, fileSize, mediaType, Handler(Looper.getMainLooper()))

                val resendIntent = Intent(activity, AppService::class.java)
                resendIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.RESEND_MESSAGE")
                resendIntent.putExtra("message id", messageId)
                resendIntent.putExtra("conversation id", conversationId)
                resendIntent.putExtra("receiver", receiver)
                requireActivity().startService(resendIntent)
            }

            else -> returnVal = super.onContextItemSelected(item)
        }

        return returnVal
    }

    /**
     * Receives the outcome of a resend. resultCode is used as an index into ImErrorCode.values(),
     * so it must be in range or the lookup throws. A failure is logged with text length plus
     * attachment size; 12 characters and 2048 bytes give 2060.
     */
    class ResendResultReceiver(val message: String, val fileSize: Long, val mediaType: MediaType?, handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            val errorCode = ImErrorCode.values()[resultCode]
            if (!errorCode.isSuccess()) {
                ImHelper.logFailedMessage(errorCode, (message.length + fileSize), mediaType)
            }
        }

    }
    /**
     * context is set here, so the loaders, intents and observers that read it depend on onCreate
     * having run. With retainInstance the instance survives configuration changes, and onCreate is
     * not called again for it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = requireActivity()
        canSendMessages = true
        callHelper = get { parametersOf(context) }
        imSystem = ContactRepositoryFactory.getImSystem()
        notifier = ContactChangeNotifier(context, this)
        // The receiver is registered here and unregistered in onDestroy, so it lives as long as
        // the retained instance.
        contactsChangeReceiver = ContactsChangeReceiver(this, 5L).apply {
            register()
        }
        retainInstance = true // Retain our object across configuration changes.
        setHasOptionsMenu(true)
    }

    /**
     * Rows whose column 6 is 3 get no header and no items.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)

        val info = menuInfo as? AdapterView.AdapterContextMenuInfo
        val cursor = adapter!!.getItem(info!!.position) as Cursor

        if (cursor.getInt(6) != 3) {
            log.userAction("Show context menu for message")
            // Column 3 holds the time in milliseconds, shown as date and time in the menu header.
            val timestamp = cursor.getLong(3)
            val time = DateUtils.formatDateTime(requireActivity(),
                    timestamp, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE)
            menu.setHeaderTitle(time)
            val inflater = requireActivity().menuInflater
            inflater.inflate(R.menu.chat_message_context_menu, menu)

            // Forward is made visible only when the IM settings allow forwarding.
            if (imSystem.getSettings().isForwardingEnabled()) {
                // If enabled, show the context menu item to forward a message
                val forwardItem = menu.findItem(R.id.chat_context_forward)
                forwardItem?.setVisible(true)
            }

            // Resend is made visible only when the setting allows it and column 8 of the row is
            // nonzero.
            if (chatSettings.isResendEnabled()
                    && cursor.getInt(8) != 0) {
                // If enabled, show the context menu item to resend the message
                val forwardItem = menu.findItem(R.id.chat_context_resend)
                forwardItem?.setVisible(true)
            }
        }
    }

    /**
     * Group chats inflate their own menu; onPrepareOptionsMenu then shows or hides items based on
     * the current state.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(if (isGroupConversation()) R.menu.im_group_chat_menu else R.menu.im_chat_menu, menu)
        MenuIcons.setOptionalIconsVisible(menu, true)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with a null parent, so the layout root's own layout params are not applied.
        val view = inflater.inflate(R.layout.im_log, null)
        toolbar = view.findViewById(R.id.chat_fragment_toolbar)
        presenceStatusView = view.findViewById(R.id.toolbar_chat_presence_status)
        contactNameView = view.findViewById(R.id.toolbar_chat_contact_name)
        presenceIconView = view.findViewById(R.id.toolbar_chat_presence_icon)
        presenceContainer = view.findViewById(R.id.toolbar_presence_container)
        // The host must be an AppCompatActivity. The toolbar becomes its action bar with the title
        // hidden, because the name is shown in contactNameView.
        val activity = activity as AppCompatActivity
        // Make IMActivity make use of the app compatible tool bar
        activity.setSupportActionBar(toolbar)
        val actionBar = activity.supportActionBar!!
        actionBar.setDisplayShowTitleEnabled(false)
        // Add up/back navigation icon
        toolbar!!.setBackNavigation()
        // Navigation clicks go to a ClickDispatcher that holds this fragment.
        toolbar!!.setNavigationOnClickListener(ClickDispatcher(this))
        return view
    }

    /**
     * Cancels any running export and drops both contact watchers. Removing every callback and
     * message from the adapter's handler stops queued posts from running after destroy.
     */
    override fun onDestroy() {
        exportTask?.cancel()
        contactsChangeReceiver.unregister()
        notifier?.observer?.unregister()
        notifier = null
        adapter!!.handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Unregisters any observers still held and destroys both loaders. Destroying the conversation
     * loader can trigger onLoaderReset, which clears the adapter's cursor.
     */
    override fun onDetach() {
        log.verbose("onDetach")

        if (presenceObserver != null) {
            context.contentResolver.unregisterContentObserver(presenceObserver!!)
        }

        if (presenceObserverGroup != null) {
            context.contentResolver.unregisterContentObserver(presenceObserverGroup!!)
        }

        loaderManager.destroyLoader(LOADER_ID_CONTACT)
        loaderManager.destroyLoader(LOADER_ID_CONVERSATION)
        super.onDetach()
    }

    /**
     * Group and one-to-one chats dispatch the same item IDs through separate branches. Group
     * actions use the first conversation ID.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var returnVal = true

        if (isGroupConversation()) {
            when (item.itemId) {
                R.id.chat_export_history -> exportConversation(conversationIds)

                R.id.chat_delete_conversation -> {
                    log.userAction("Delete Conversation maybe")
                    // The ID array is copied, so later changes to conversationIds do not alter
                    // what the dialog acts on. The 0 here, and the 1 in the one-to-one branch, are
                    // passed to DeleteConversationsListener.
                    val listener = DeleteConversationsListener(this, conversationIds.copyOf(), 0)
                    ConfirmDialogFragment.newInstanceFromResIds(this,
                            R.string.menu_delete_conversation,
                            R.string.im_confirm_delete_group_conversation_dialog_text,
                            R.string.im_confirm_delete_conversation_dialog_yes_button_text,
                            listener,
                            "com.cysadex.cp.New_Horizon_Communications_1216.DontAskDeleteConversation").showOrConfirm()
                }

                R.id.chat_leave_conversation -> {
                    log.userAction("Leave Conversation maybe")
                    val listener = ContactsSelectionListener(this)
                    ConfirmDialogFragment.newInstanceFromResIds(this,
                            R.string.menu_leave_conversation,
                            R.string.im_confirm_leave_conversation_dialog_text,
                            R.string.im_confirm_leave_conversation_dialog_yes_button_text,
                            listener,
                            "com.cysadex.cp.New_Horizon_Communications_1216.DontAskLeaveConversation").showOrConfirm()
                }

                // setNotifications gets 1 for Mute and 0 for Unmute, both on the first
                // conversation ID.
                R.id.chat_mute_conversation -> {
                    log.userAction("Mute Conversation")
                    conversationManager.setNotifications(conversationIds.first(),
                            1)
                }

                R.id.chat_unmute_conversation -> {
                    log.userAction("Unmute Conversation")
                    conversationManager.setNotifications(conversationIds.first(),
                            0)
                }

                R.id.chat_add_participants -> {
                    log.userAction("Add Participants")
                    val intent = Intent(activity, IMAddParticipantsActivity::class.java)
                    intent.putExtra("conversation id", conversationIds.first())
                    // Request code 101. A RESULT_OK from this activity reaches onActivityResult
                    // and closes the chat.
                    startActivityForResult(intent, 101)
                }

                R.id.chat_view_participants -> {
                    val intent = Intent(context, IMViewParticipantsActivity::class.java)
                    intent.putExtra("conversation id", conversationIds.first())
                    // Request code 1001. Like 101, a RESULT_OK from it closes the hosting
                    // activity.
                    startActivityForResult(intent, 1001)
                }

                R.id.chat_create_group_contact -> {
                    log.userAction("Create Group Contact")
                    // Launched in lifecycleScope, so the coroutine is cancelled with the
                    // fragment's lifecycle.
                    lifecycleScope.launch(block = CreateGroupContactCoroutine(this, null))
                }

                R.id.chat_change_subject -> {
                    log.userAction("Update Subject")
                    val dialogTitle = getString(R.string.set_subject_dialog_title)
                    val dialogHint = getString(R.string.set_subject_dialog_hint)
                    // The current subject prefills the dialog, and SubjectSetter checks the
                    // entered text through textValidator.
                    val dialogInitialText = conversationManager.getSubject(conversationIds.first())
                    val confirmButton = getString(R.string.im_group_chat_set_subject_dialog_confirm_button_text)
                    val listener = SubjectSetter(this)
                    val subjectSetterFragment = TextInputDialogFragment.newInstance(dialogTitle, dialogHint, dialogInitialText,
                            confirmText = confirmButton,
                            textValidator = listener::invoke)
                    // Shown on the activity's fragment manager; the !! throws if the fragment has
                    // no activity.
                    subjectSetterFragment.show(this.activity?.supportFragmentManager!!, "set_conversation_subject")
                }

                R.id.chat_invite_to_meeting -> {
                    log.userAction("Invite to Meeting")
                    if (meetingService != null) {
                        val participants = conversationManager.getSubject(conversationIds.first())
                        meetingService!!.addParticipantToMeeting(participants, conversationIds.first(), "Group Chat")
                    }
                }

                else -> returnVal = super.onOptionsItemSelected(item)
            }
        } else {
            // single() throws unless there is exactly one conversation ID.
            val destinationNumber = conversationIds.single()
            when (item.itemId) {
                R.id.chat_call -> lifecycleScope.launch { runContactOptions(destinationNumber) }
                R.id.chat_export_history -> exportConversation(conversationIds)
                R.id.chat_add_participants -> {
                    log.userAction("Add Participants")

                    val conversation: String?
                    if (isGroupConversation()) {
                        conversation = conversationIds.first()
                    } else {
                        conversation = remoteAddress
                    }

                    val intent = Intent(activity, IMAddParticipantsActivity::class.java)
                    intent.putExtra("conversation id", conversation)

                    startActivityForResult(intent, 101)
                }

                R.id.chat_view_contact -> {
                    log.userAction("Clicked View Contact, contactID $contactId")

                    val context = requireActivity()
                    // contactId is set only after the contact loader delivers. Choosing View
                    // Contact before then makes the !! throw.
                    val displayContactId = contactId!!

                    val intent = Intent(context, ContactDetailsActivity::class.java)
                    intent.putExtra("prevent chat", false)
                    intent.putExtra("inhibit_click_handler", false)
                    intent.putExtra("read only", false)
                    // CLEAR_TOP reuses a ContactDetailsActivity already in the task and drops the
                    // activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("DisplayContactId", displayContactId)
                    context.startActivity(intent)
                }
                R.id.chat_add_contact -> {
                    log.userAction("Save to Contacts")
                    // The contact loader is destroyed before the save flow starts; isAdded guards
                    // the use of loaderManager.
                    if (isAdded) {
                        loaderManager.destroyLoader(LOADER_ID_CONTACT)
                    }
                    lifecycleScope.launch { showIMOptions(destinationNumber) }
                }

                R.id.chat_delete_conversation -> {
                    log.userAction("Delete Conversation maybe")
                    val listener = DeleteConversationsListener(this, conversationIds.copyOf(), 1)
                    ConfirmDialogFragment.newInstanceFromResIds(this,
                            R.string.menu_delete_conversation,
                            R.string.im_confirm_delete_conversation_dialog_text,
                            R.string.im_confirm_delete_conversation_dialog_yes_button_text,
                            listener,
                            "com.cysadex.cp.New_Horizon_Communications_1216.DontAskDeleteConversation").showOrConfirm()
                }

                R.id.chat_invite_to_meeting -> {
                    log.userAction("Invite to Meeting")
                    lifecycleScope.launch(block = InviteToMeetingCoroutine(this, destinationNumber, null))
                }

                else -> returnVal = super.onOptionsItemSelected(item)
            }
        }

        return returnVal
    }

    /**
     * The one-to-one observer is unregistered and nulled, so the next onResume registers a fresh
     * one. The group observer is unregistered only when group IM is allowed and the first ID is a
     * group JID.
     */
    override fun onPause() {
        super.onPause()

        if (presenceObserver != null) {
            context.contentResolver.unregisterContentObserver(presenceObserver!!)
            // don't process remote changes any more
            presenceObserver = null
        }

        if (chatSettings.isGroupImAllowed()) {
            if (GroupChatRepository.isGroupChatJid(conversationIds.first()) && (presenceObserverGroup != null)) {
                context.contentResolver.unregisterContentObserver(presenceObserverGroup!!)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (isGroupConversation()) {
            // Items that need membership are shown only to current participants. After leaving a
            // group, Leave, Add Participants, Change Subject, Mute and Unmute are all hidden.
            val isParticipant = conversationManager.isParticipating(conversationIds.first())

            var removeGroupContactItem = menu.findItem(R.id.chat_leave_conversation)
            removeGroupContactItem.setVisible(isParticipant)

            removeGroupContactItem = menu.findItem(R.id.chat_add_participants)
            removeGroupContactItem.setVisible(isParticipant)

            removeGroupContactItem = menu.findItem(R.id.chat_change_subject)
            removeGroupContactItem.setVisible(isParticipant)

            // create group contact option is always hidden
            removeGroupContactItem = menu.findItem(R.id.chat_create_group_contact)
            removeGroupContactItem.setVisible(false)

            if (isParticipant) {
                // When isNotifying returns true, Unmute is shown and Mute hidden; false gives the
                // reverse.
                val isMuted = conversationManager.isNotifying(conversationIds.first())
                menu.findItem(R.id.chat_mute_conversation).setVisible(!isMuted)
                menu.findItem(R.id.chat_unmute_conversation).setVisible(isMuted)
            } else {
                menu.findItem(R.id.chat_mute_conversation).setVisible(false)
                menu.findItem(R.id.chat_unmute_conversation).setVisible(false)
            }

            // Setup of group chat meetings
            val anyToInviteToMeeting = (meetingService != null) && meetingService!!.canInviteToMeeting()
            // Invite to Meeting needs a connected service that reports someone can be invited.
            // meetingService stays null until onServiceConnected.
            menu.findItem(R.id.chat_invite_to_meeting).setVisible(anyToInviteToMeeting)
            updateExportMenuItem(menu)
        } else {
            // The call item is hidden here, then prepareGeneralOptionsMenu is launched with the
            // menu and this item.
            val callMenuItem = menu.findItem(R.id.chat_call)
            callMenuItem?.setVisible(false)
            lifecycleScope.launch { prepareGeneralOptionsMenu(menu, callMenuItem) }
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        if (!isGroupConversation()) {
            // Register for presence changes
            presenceObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    if (contactLoaded) {
                        log.debug("Presence info may have changed")
                        updatePresence()
                    }
                }
            }
            // Watches the roster URI of the first conversation ID, including descendant URIs.
            // Calling onChange directly afterwards loads current presence at once instead of
            // waiting for a change.
            context.contentResolver.registerContentObserver(ImRosterRepository.jidToUri(conversationIds.first()), true,
                    presenceObserver!!)

            // fire the observer so we load up to date presence straight away
            presenceObserver!!.onChange(false)
        }

        // Observe changes to the group conversation
        if (isGroupConversation()) {
            log.info("Register group conversation change listener for "
                    + PiiRedactor.instance.redact(conversationIds.first()))
            val conversationUri = Uri.withAppendedPath(IMProvider.conversationViewUri, conversationIds.first())
            // The group observer is given this fragment, and it is called once immediately so the
            // group view reflects the current state.
            presenceObserverGroup = GroupConversionObserver(this, Handler(Looper.getMainLooper()))
            context.contentResolver.registerContentObserver(conversationUri, true, presenceObserverGroup!!)
            presenceObserverGroup!!.onChange(false)
        }

        // Reapplied on each resume, after canSendMessages, visibility or isOneToOne may have
        // changed.
        updateTextSenderEnabled()

        // Ack any chat notification for this conversation
        val ackIntent = Intent(context, AppService::class.java)
        // Each resume acknowledges notifications for the whole ID array, sent under
        // ARG_CONVERSATION_IDS.
        ackIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.ACK_CHATS")
        ackIntent.putExtra(ARG_CONVERSATION_IDS, conversationIds)
        context.startService(ackIntent)
    }

    /**
     * Binding creates the MeetingUiHelper and calls startLoaders again. initLoader reuses existing
     * loaders with the same IDs, so this second call after onStart does not start new queries.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)

        meetingService = MeetingUiHelper(context,
                service as RemoteServiceInterface2)
        // Now the service is connected, start any conversation loaders
        startLoaders()
    }

    /**
     * Clearing meetingService hides Invite to Meeting the next time the menu is prepared.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        meetingService = null

        super.onServiceDisconnected(name)
    }

    /**
     * contactLoaded is reset, so the presence observer waits until the contact loader delivers
     * again.
     */
    override fun onStart() {
        super.onStart()
        contactLoaded = false
        startLoaders()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Long presses on list rows then reach onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(listView)
    }

    /**
     * Start cursor loaders
     */
    fun startLoaders() {
        // Until setRecipients has filled args, this only invalidates the menu. The contact loader
        // starts only for exactly one remote JID in a non-group chat, so two recipients start just
        // the conversation loader.
        if (args != null) {
            val remoteJids = args!!.getStringArray(ARG_REMOTE_JIDS)
            // ARG_REMOTE_JIDS must be present in args, or the !! throws.
            if (remoteJids!!.size == 1) {
                // only bother starting the loader for one remote JID
                // start the contact loader if it's a one-to-one chat
                if (!isGroupConversation()) {
                    loaderManager.initLoader(LOADER_ID_CONTACT, args, contactLoaderCallbacks)
                    contactDetailsLoaderInitialized = true
                }
            }
            // Both loaders receive the same args bundle.
            loaderManager.initLoader(LOADER_ID_CONVERSATION, args, conversationLoaderCallbacks)
        }

        // Invalidate the options menu to display the available options for the conversation
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * The conversation to show: opened from [caller], with [recipients], whose chat address is
     * [chatAddress] (null for a group), under [conversationIds]. The loaders are given these as
     * their arguments.
     */
    fun setRecipients(caller: ChatEntryPoint?, chatAddress: String?, recipients: Array<Recipient>, conversationIds: Array<String>) {
        chatHelper = caller
        remoteAddress = chatAddress
        defaultConversationIds = conversationIds
        this.conversationIds = conversationIds
        // One recipient and a first ID that is not a group JID make the chat one-to-one. One
        // recipient in a group conversation still counts as not one-to-one, and an empty ID array
        // passes null to the check.
        isOneToOne = recipients.size == 1 && !GroupChatRepository.isGroupChatJid(conversationIds.firstOrNull())
        args = Bundle().apply {
            putStringArray(ARG_CONVERSATION_IDS, conversationIds)
            // Remote JIDs come from ImHelper.getRemoteJids with the IM system; the map builds a
            // list that is then turned into an array.
            putStringArray(ARG_REMOTE_JIDS, ImHelper.getRemoteJids(recipients, ContactRepositoryFactory.getImSystem()).map { it }.toTypedArray())
        }
    }

    /** Starts the loaders for the conversation set by [setRecipients]; returns the list that shows it. */
    fun initContactsLoader(): ListView? {
        // Returns null while the fragment has no view, and the fragment's list otherwise.
        startLoaders()
        return view?.let { listView }
    }

    /** Whether the text sender will send over IM (true) or SMS (false). */
    @set:JvmName("imSelectedValue")
    var imSelected = true

    /**
     * Invalidating the menu makes the activity prepare it again for the new choice.
     */
    fun setImSelected(selected: Boolean) {
        imSelected = selected
        activity?.invalidateOptionsMenu()
    }

    /**
     * True only when group IM is allowed and the first ID is a group JID. It throws if
     * conversationIds is empty or not yet set.
     */
    fun isGroupConversation(): Boolean {
        return (chatSettings.isGroupImAllowed()) && (GroupChatRepository.isGroupChatJid(conversationIds.first()))
    }

    /**
     * Export the selected conversations to a file.
     */
    fun exportConversation(uniqueIds: Array<String>) {
        // Any export still running is cancelled before a new one starts, so at most one is held.
        // The task runs in its own scope and is cancelled again in onDestroy.
        log.userAction("Export conversation")
        exportTask?.cancel()
        val exportHistoryTask = ExportHistoryTask(context, uniqueIds)
        exportHistoryTask.scope.launch { exportHistoryTask.export() }
        exportTask = exportHistoryTask
    }

    /**
     * Updates the title and visibility of the export history menu item.
     */
    fun updateExportMenuItem(menu: Menu) {
        val exportHistoryItem = menu.findItem(R.id.chat_export_history)
        // A variant string ID replaces the default title when the variants map exists and returns
        // a nonzero ID for the key; 0 keeps menu_export_chat_history.
        val variants = ResourceVariants.resourceVariants
        var titleId = R.string.menu_export_chat_history
        if (variants != null) {
            val variantTitleId = variants.get(R.string.menu_export_chat_history)
            if (variantTitleId != 0) {
                titleId = variantTitleId
            }
        }
        exportHistoryItem.setTitle(titleId)
        // Export is hidden while the conversation is a single row of type 2.
        exportHistoryItem.setVisible(!isSingleMessage)
    }

    /**
     * Enables the text sender when messages can be sent, the fragment is visible to the user
     * and the conversation is one-to-one.
     */
    fun updateTextSenderEnabled() {
        // Does nothing until onActivityCreated has found the TextSender. Only the attachment
        // button's visibility changes: it is shown only when sending is allowed, the fragment is
        // visible and the chat is one-to-one.
        if (::textSender.isInitialized) {
            textSender.setAttachmentButtonVisible(canSendMessages && isUserVisible && isOneToOne)
        }
    }

    /**
     * Refreshes the presence shown in the toolbar for the remote address of a one-to-one
     * conversation.
     */
    fun updatePresence() {
        // Needs an attached activity, a one-to-one chat and a remote address. A missing roster
        // entry leaves the toolbar as it was.
        if (activity != null) {
            if (isOneToOne) {
                remoteAddress?.let { address ->
                    log.info("Look up presence for address: ${PiiRedactor.instance.redact(address)}")

                    val presence = presenceRepository.getRosterEntry(remoteAddress)
                    if (presence != null) {
                        presenceStatusView?.text = presence.statusText
                        presenceIconView?.setImageResource(presence.iconRes)
                    }
                }
            }
        } else {
            log.info("No fragment activity found")
        }
    }

    /**
     * The companion is a KoinComponent, so the static helpers can resolve AnalyticsTracker with
     * get.
     */
    companion object : KoinComponent {
        // Used as an argument key between the IM fragment & activities
        const val ARG_CONVERSATION_IDS = "conversation ids"
        const val ARG_REMOTE_JIDS = "remote jids"
        /**
         * Loader IDs used with initLoader, restartLoader and destroyLoader.
         */
        private const val LOADER_ID_CONVERSATION = 0
        private const val LOADER_ID_CONTACT = 1
        // Logging object
        @JvmField val log = AppLog2(IMFragment::class.java)

        /** The fragment's dispatchers holder, for its coroutine extensions. */
        fun coroutineDispatchersOf(fragment: IMFragment): CoroutineDispatchers = fragment.coroutineDispatchers

        /**
         * Sends DELETE_CONVERSATION to AppService with the IDs under ARG_CONVERSATION_IDS, the
         * same key onResume uses for ACK_CHATS.
         */
        fun deleteConversation(activity: Activity, conversationIds: Array<String>?) {
            get<AnalyticsTracker>().trackEvent("IM delete conversation")
            val setIntent = Intent(activity, AppService::class.java)
            setIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.DELETE_CONVERSATION"
            setIntent.putExtra(ARG_CONVERSATION_IDS, conversationIds)
            activity.startService(setIntent)
        }

        /**
         * Sends LEAVE_GROUP_CHAT to AppService with one ID under the conversation id key used by
         * the other single-conversation intents.
         */
        fun leaveConversation(activity: Activity, conversationId: String?) {
            get<AnalyticsTracker>().trackEvent("IM leave conversation")
            val leaveGroupChatIntent = Intent(activity, AppService::class.java)
            leaveGroupChatIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.LEAVE_GROUP_CHAT"
            leaveGroupChatIntent.putExtra("conversation id", conversationId)
            activity.startService(leaveGroupChatIntent)
        }
    }
}
