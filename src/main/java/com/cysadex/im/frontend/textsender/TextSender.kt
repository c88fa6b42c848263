/*
 * Message entry bar for a chat screen: it holds the text box, the send button, the attachment
 * button and the chat-target picker button, and sends typed text by starting AppService with a
 * SEND_MESSAGE intent that carries a SendResultReceiver. Host code configures it through
 * setupConversation, setRecipients or setRecipientsForConversation; these store the recipients and
 * the conversation id (smsJidForRecipients), and once the view exists they redraw the controls and
 * hint. onSendClick picks a send mode, clears the box and passes the text to dispatchMessage,
 * which makes one sendMessage call per target. Each call raises pendingSendCount and its receiver
 * lowers it, then opens the conversation, or puts the text back on failure. Drafts are saved on
 * pause and restored on resume through DraftRepository, and the counter and failure flag are
 * changed while holding the fragment's own lock.
 */
package com.cysadex.im.frontend.textsender

import max.ContactRepositoryFactory
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.im.GroupChatManager
import com.cysadex.im.ImErrorCode
import com.cysadex.im.frontend.ChatEntryPoint
import com.cysadex.im.frontend.IMNewActivity
import com.cysadex.im.frontend.NewImSelectContactsBarFragment
import com.cysadex.util.tinted.TintedImageButton
import java.util.HashMap
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import max.ActionDispatcher
import max.AnalyticsTracker
import max.AppLog2
import max.BoundServiceFragment
import max.CannotAddContactsDialogFragment
import max.ChatLauncher
import max.ChatStateNotifier
import max.CoroutineDispatchers
import max.ContactsRepository
import com.cysadex.im.frontend.conversation.IMFragment as ConversationHeader
import max.FilePicker
import max.GroupChatController
import max.ImLoginController as IMSystem
import max.ImHelper
import max.ImLoginController
import max.LayoutChangeListener
import androidx.lifecycle.MutableLiveData
import max.post
import max.PiiRedactor
import max.PreferenceStore
import max.PresenceObserver
import max.Recipient
import max.PresenceListener as RecipientListener
import max.SendCallbacks
import max.PreferenceStore2
import max.TextInputDialogFragment
import max.TextSenderViewModel
import max.TextWatcherAdapter
import max.TypefaceHelper
import max.UiCallbacks
import max.UiUpdateListener
import max.ViewLifecycleHelper
import org.jivesoftware.smackx.chatstates.ChatState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Fragment that also serves as the contact-selection, send and presence listener for its helpers,
 * so their callbacks land directly in the methods below.
 */
class TextSender : BoundServiceFragment(), CannotAddContactsDialogFragment.ContactsSelectionListener,
        SendCallbacks, RecipientListener {

    /**
     * Koin-provided view model queried for IM connectivity, group-chat ids, roster membership and
     * file-transfer support.
     */
    val conversationHelper: TextSenderViewModel by viewModel()

    private val coroutineDispatchers: CoroutineDispatchers by inject()

    /**
     * Inner class, so its keys read this fragment's smsJidForRecipients and activity at the moment
     * defaultKey is first called.
     */
    private val draftRepository = DraftRepository()

    private val viewLifecycleHelper = ViewLifecycleHelper(this)

    /**
     * Set at the end of onViewCreated; setters called earlier only store state, and onViewCreated
     * replays the stored recipients once the views exist.
     */
    private var viewCreated: Boolean = false
    private var includesGroupContact = false
    /**
     * Tracks whether updateHint has put the box into single-line ellipsis mode, so the mode is
     * switched only on a change between empty and non-empty.
     */
    private var ellipsized = false
    private var conversationType: ChatEntryPoint? = null
    private var conversationMap: HashMap<String, String>? = null
    /**
     * Posted by setupConversation and observed only when hosted in IMNewActivity (see onCreate).
     */
    private var conversationIdLiveData = MutableLiveData<String>()
    /**
     * Conversation shown by the host; the picker, attachment button and forceImPicker read it
     * directly.
     */
    @JvmField var conversationId: String? = null
    private var forceIm: Boolean = false
    private var currentRecipient: Recipient? = null
    private var conversationHeader: ConversationHeader? = null
    @JvmField var conversationList: ListView? = null

    lateinit var textBox: EditText
    lateinit var sendButton: TintedImageButton
    private lateinit var integratedChatPickerButton: TintedImageButton
    lateinit var attachmentButton: TintedImageButton

    /**
     * Targets of the next send; the first element alone decides whether the send is treated as SMS
     * (see isSmsRecipient).
     */
    @JvmField var recipients: Array<Recipient> = emptyArray()
    /**
     * Conversation id sends go out on; when set to null, updateSendConversationId works it out
     * again from the recipients' JIDs.
     */
    private var smsJidForRecipients: String? = null

    /**
     * Last measured line count, available height and target height; updateTextBoxHeight compares
     * against them to skip a relayout, and -1 means nothing has been measured yet.
     */
    private var lastLineCount = -1
    private var lastRootHeight = -1
    @JvmField var lastTargetHeight = -1

    /**
     * Number of sendMessage calls whose result has not come back; onSendClick refuses to send
     * while it is non-zero, and it is changed only while holding this fragment's lock.
     */
    @JvmField var pendingSendCount = 0

    // Set when a failed message has been put back for the user
    private var sendFailed = false

    /**
     * Host callbacks for sent messages, cancelled invitations, file transfers and dismissal; set
     * through setRecipients.
     */
    private var resultListener: UiCallbacks? = null

    private lateinit var filePicker: FilePicker
    private lateinit var handler: Handler
    private lateinit var invitationHelper: GroupChatController
    private lateinit var imSystem: IMSystem
    private lateinit var chatState: ChatStateNotifier
    lateinit var rootView: View
    private lateinit var presenceObserver: PresenceObserver

    /**
     * Value written to the "send_as" extra; onSendClick sets it, and dispatchMessage overwrites it
     * on the one-to-one and SMS paths.
     */
    private var sendAsMode = 0

    // Set while the group chat subject dialog is shown for a send
    @JvmField var groupChatMode = false

    companion object {
        @JvmField val LOG = AppLog2(TextSender::class.java)

        /**
         * onActivityResult hands only results with this request code to filePicker.
         */
        const val PICK_FILE_REQUEST_CODE = 250
    }

    /**
     * Created once per sendMessage call; it captures the text, targets and draft key of that send
     * so the outcome can be handled later, on the handler's thread. openConversation is false for
     * the individual sends to several SMS recipients.
     */
    inner class SendResultReceiver(
        handler: Handler,
        val draftKey: String?,
        val integrated: Boolean,
        val text: String,
        val jids: Array<String>,
        val sendConversationId: String,
        val contactId: String?,
        val openConversation: Boolean
    ) :
            ResultReceiver(handler) {

        init {
            LOG.v(PiiRedactor.instance.redactAll(jids.toList()))
        }

        /**
         * On failure, returns the unsent text to the user: into the text box while the activity
         * exists, otherwise merged into the stored draft, e.g. draft "hi" and failed text "there"
         * become "hi\nthere".
         */
        fun restoreText() {
            if (activity != null) {
                LOG.d("Unable to send message at this time to: " + PiiRedactor.instance.redactAll(jids.toList()))
                // Put the message back in the text box only once
                if (!sendFailed) {
                    // The newline keeps the restored message on its own line: box "abc" plus
                    // failed "xyz" gives "abc\nxyz".
                    if (!textBox.text.isNullOrEmpty()) {
                        textBox.append("\n")
                    }
                    textBox.append(text)
                }
                // Stays true until the next onSendClick resets it, which also stops
                // onReceiveResult from finishing the activity.
                sendFailed = true
            } else {
                LOG.i("Unable to send message at this time: " + PiiRedactor.instance.redactAll(jids.toList()) + " and activity destroyed")
                synchronized(this@TextSender) {
                    // Keep the message as a draft instead
                    if (!sendFailed) {
                        val msg = draftRepository.getDraft(draftKey)
                        draftRepository.saveDraft(if (msg.isEmpty()) text else "$msg\n$text")
                    }
                    sendFailed = true
                }
            }
        }

        /**
         * Called when AppService reports the send; the count is lowered under the fragment lock
         * first, so onSendClick sees the change even if the handling below throws, and the finally
         * block redraws the box height in every case.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            synchronized(this@TextSender) {
                pendingSendCount--

                try {
                    // resultCode is used as an ordinal into ImErrorCode; a code outside that range
                    // throws here, and the finally block still runs.
                    val result = ImErrorCode.values()[resultCode]
                    if (result.isSuccess()) {
                        if (integrated) {
                            // Opens the conversation that was just sent to, preferring a group
                            // chat id, then a known contact, then the raw conversation id.
                            if (openConversation && activity != null) {
                                LOG.v(PiiRedactor.instance.redactAll(jids.toList()))
                                when {
                                    conversationHelper.isGroupChatNumber(sendConversationId) -> {
                                        ChatLauncher.launchGroupChat(
                                            activity!!,
                                            null,
                                            sendConversationId
                                        )
                                    }
                                    contactId != null -> {
                                        ChatLauncher.launchContactChat(activity!!, contactId, null)
                                    }
                                    else -> {
                                        ChatLauncher.launchConversation(activity!!, sendConversationId)
                                    }
                                }
                            }

                            resultListener?.onMessageSent(jids)

                            // Once every send has succeeded, leave the new message screen
                            if (pendingSendCount == 0 && !sendFailed) {
                                // With three individual SMS sends the count goes 3, 2, 1, 0, so
                                // only the last success finishes the screen, and an earlier
                                // failure keeps it open through sendFailed.
                                activity?.finish()
                            }
                        }
                        // We have now sent the draft message, so clear it from storage
                        draftRepository.saveDraft("")
                    } else {
                        // Reports the failure with the result and the message length, then hands
                        // the text back and cancels any group-chat invitations.
                        ImHelper.handleSendFailure(result, text.length, null)
                        restoreText()

                        onInviteComplete()
                    }
                } finally {
                    // Reset the current state of our UI
                    runUpdateUi()
                }
            }
        }
    }

    /**
     * Splits one message into sends: while IM is connected, one-to-one entry points send to
     * currentRecipient on its own conversation, SMS recipients get one send each, and anything
     * else goes to all recipients on smsJidForRecipients; while disconnected everything takes that
     * last path.
     */
    private fun dispatchMessage(messageText: String) {
        // Without a recipient or a conversation to send on there is no way to send either.
        if (messageText.isNotEmpty() && (recipients.isNotEmpty() || smsJidForRecipients != null)) {
            if (conversationHelper.isImConnected()) {
                if (conversationType in listOf(ChatEntryPoint.ONE_TO_ONE_NO_CONTACT, ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT,
                                ChatEntryPoint.ONE_TO_ONE_WITH_MULTIPLE_CONTACTS)) {
                    // If this is a one to one conversation, send to this contact over IM/SMS
                    val receiverRecipientList = arrayOf(currentRecipient!!)
                    // A phone recipient gives 3 and any other gives 1, overwriting the mode chosen
                    // in onSendClick; currentRecipient must be set for these entry points.
                    sendAsMode = if (currentRecipient!!.isPhone) 3 else 1
                    val jid = currentRecipient!!.formatNumber(imSystem)
                    val smsJid = imSystem.getConversationIdForJid(jid)!!
                    sendMessage(messageText, receiverRecipientList, smsJid, false)
                } else if (isSmsRecipient()) {

                    // The chat_send_as_individual message appears only when more than one
                    // recipient will get a separate copy.
                    if (recipients.size > 1) {
                        with(ActionDispatcher(requireActivity())) {
                            show(R.string.chat_send_as_individual)
                        }
                    }

                    // SMS recipients each get the message individually
                    for (r in recipients) {
                        sendAsMode = 3
                        val smsJid = imSystem.getConversationIdForJid(r.formatNumber(imSystem))
                        // individualSend is true for two or more recipients, so the receivers of
                        // these sends do not each open a conversation.
                        sendMessage(
                                messageText,
                                arrayOf(r),
                                smsJid!!,
                                recipients.size > 1
                        )
                    }
                } else {
                    sendMessage(messageText, recipients, smsJidForRecipients!!, false)
                }
            } else {
                sendMessage(messageText, recipients, smsJidForRecipients!!, false)
            }
        } else {
            LOG.e("No way to send message!")
        }
    }

    /**
     * Sends one message to the given recipients on smsJid by starting AppService; the result
     * arrives in a SendResultReceiver built here.
     */
    private fun sendMessage(messageText: String,
                            receiverRecipientList: Array<Recipient>,
                            smsJid: String,
                            individualSend: Boolean) {
        // The count rises before the coroutine starts, so a second click while the contact lookup
        // below is suspended is already refused by onSendClick.
        synchronized(this@TextSender) {
            // Count the send so that onSendClick waits for its result
            pendingSendCount++
        }

        lifecycleScope.launch {
            // Every recipient must format to a non-null JID, or the send throws here.
            val jids = receiverRecipientList.map { it.formatNumber(imSystem)!! }.toTypedArray()
            // Contact id of the first recipient only, looked up on the IO dispatcher.
            val contactId = withContext(coroutineDispatchers.dispatchers.io()) {
                receiverRecipientList.firstOrNull()?.contactId()
            }
            // The draft key is taken now so a failure restores the text into the draft of this
            // conversation.
            val draftKey = draftRepository.defaultKey()
            forceIm = false

            // openConversation is the inverse of individualSend.
            val receiver = SendResultReceiver(
                handler, draftKey,
                isIntegratedActivity(), messageText,
                jids,
                smsJid,
                contactId,
                !individualSend
            )
            val appService = Intent(activity, AppService::class.java)

            appService.apply {
                action = "com.cysadex.cp.New_Horizon_Communications_1216.im.SEND_MESSAGE"
                putExtra(Intent.EXTRA_TEXT, messageText)
                putExtra("receiver", receiver)
                putExtra("remote jids", jids)
                putExtra("conversation id", smsJid)
                putExtra("send_as", sendAsMode)
            }

            // Posted so the list jumps to its last item after the pending layout pass.
            conversationList?.post {
                conversationList?.let { it.setSelection(it.count - 1) }
            }

            // requireActivity throws if the fragment has been detached by the time the coroutine
            // gets here.
            requireActivity().startService(appService)
        }
    }

    /**
     * Preference-backed store of unsent text in the "DraftMessages" preferences, one entry per key
     * built from the user's own IM address and a conversation id.
     */
    inner class DraftRepository : PreferenceStore() {
        private var cachedKey: String? = null
        private val identifier = "DraftMessages"
        /**
         * Own IM address, read once when the repository is created, with an empty string as
         * default.
         */
        private val selfAddress = PreferenceStore2.getString("im_address", "", true)

        override val preferenceName: String
            get() = identifier

        /**
         * Joins with "_" and replaces '/' with '_': ("me@host/res", "12@sms") gives
         * "me@host_res_12@sms", and a null second part becomes "null", as in "a/b" with null
         * giving "a_b_null".
         */
        private fun makeKey(jid1: String, jid2: String?): String {
            return jid1.plus("_").plus(jid2).replace('/', '_')
        }

        /**
         * A null key means the default key; a missing entry reads as "".
         */
        fun getDraft(key: String?): String {
            val localIdentifier = key ?: defaultKey()
            LOG.d("Get draft text for key ${PiiRedactor.instance.redact(localIdentifier)}")
            return getString(localIdentifier,
                    "")
        }

        /**
         * The key is computed once and cached: in IMNewActivity it uses only the own address,
         * otherwise the own address plus smsJidForRecipients as it is at the first call, so later
         * id changes keep the first key.
         */
        fun defaultKey(): String {
            if (cachedKey == null) {
                cachedKey = when {
                    isIntegratedActivity() ->
                        makeKey(selfAddress, null)
                    else -> makeKey(selfAddress, smsJidForRecipients)
                }
            }

            return cachedKey!!
        }

        /**
         * Key under which the contact's conversation would keep its draft, built from the first
         * conversation id the view model returns; the contact must have at least one, since index
         * 0 is read.
         */
        suspend fun keyFromContact(contactId: String): String {
            val address = selfAddress
            val contactJids = conversationHelper.conversationIdsForContact(contactId)
            return makeKey(address, contactJids[0])
        }

        /**
         * The default argument is evaluated at each call, so it follows the cached default key.
         */
        fun saveDraft(text: String, key: String = defaultKey()) {
            LOG.d("Save draft text for key ${PiiRedactor.instance.redact(key)}")
            putString(key, text)
        }
    }

    fun setAttachmentButtonVisible(visible: Boolean) {
        attachmentButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Stores the conversation the host is showing; the controls and hint are redrawn only once the
     * view exists, otherwise onViewCreated draws them from the stored values.
     */
    fun setupConversation(
        conversationType: ChatEntryPoint?,
        conversationMap: HashMap<String, String>?,
        conversationId: String?,
        recipient: Recipient?,
        forceIm: Boolean,
        conversationHeader: ConversationHeader?,
        conversationList: ListView?
    ) {
        this@TextSender.conversationType = conversationType
        this@TextSender.conversationMap = conversationMap
        // The id goes both to the LiveData, observed only in the integrated activity, and to the
        // field the picker and attachment code read directly.
        conversationIdLiveData.post(conversationId)
        this@TextSender.conversationId = conversationId
        LOG.d(
            "Set up conversation of type: $conversationType with jid: " +
                        "${PiiRedactor.instance.redact(conversationId)} "
        )
        this@TextSender.forceIm = forceIm
        currentRecipient = recipient
        this@TextSender.conversationHeader = conversationHeader
        this@TextSender.conversationList = conversationList
        if(viewCreated){
            refreshControls()
            updateHint()
        }
    }

    /**
     * True only when there is a first recipient and it is a phone number; an empty array gives
     * false and later recipients are not checked.
     */
    fun isSmsRecipient(): Boolean {
        return when (recipients.firstOrNull()?.isPhone ?: false) {
            true -> true
            false -> false
        }
    }

    /**
     * Works out the picker button's icon, clickability, visibility and content description from IM
     * connectivity, the host activity, the entry point and whether the IM conversation is
     * selected.
     */
    fun updateIntegratedChatPicker() {
        val integratedChatPickerVisibility:Boolean
        val enableClick: Boolean
        // Stays as the disabled drawable unless a branch below picks another icon.
        var resourceId: Int = R.drawable.disabled
        if (conversationHelper.isImConnected()) {
            // Integrated SMS - set up the image and listeners for the button
            if (isIntegratedActivity()) {
                // In IMNewActivity the icon only mirrors the first recipient, and the button is
                // never clickable there.
                resourceId = when {
                    recipients.isEmpty() ->
                        R.drawable.disabled
                    isSmsRecipient() -> {
                        integratedChatPickerButton.contentDescription = getString(R.string.choose_target_btn_sms_selected_non_clickable_contdesc)
                        R.drawable.message_sms
                    }
                    else -> {
                        integratedChatPickerButton.contentDescription = getString(R.string.choose_target_btn_im_selected_non_clickable_contdesc)
                        R.drawable.message_chat
                    }
                }
                integratedChatPickerVisibility = true
                enableClick = false

            } else {
                // With more than one target available, show the picker image and make the
                // button clickable.
                when (conversationType) {
                    // Group chats and an unset entry point hide the button.
                    ChatEntryPoint.GROUP_CHAT, null -> {
                        integratedChatPickerVisibility = false
                        enableClick = false
                    }
                    else -> {
                        // IM counts as selected when the shown conversation id equals the current
                        // recipient's formatted JID; roster requests always count as IM.
                        val imSelected = if (conversationType != ChatEntryPoint.ROSTER_REQUEST) {
                            conversationId != null && currentRecipient != null &&
                                    conversationId == currentRecipient!!.formatNumber(imSystem)
                        } else {
                            true
                        }

                        integratedChatPickerVisibility = true
                        // Counts the shown conversation plus the entries in conversationMap: id
                        // "x" with two map entries gives 3, a null id with no map gives 0.
                        val numberConversations =
                            if (conversationId == null) conversationMap?.size
                                    ?: 0 else 1 + (conversationMap?.size ?: 0)
                        // Only a one-to-one chat with a contact that has more than one
                        // conversation gets a clickable picker icon; everything else gets a plain
                        // status icon.
                        if (conversationType == ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT && numberConversations > 1) {
                            enableClick = true
                            resourceId = when (imSelected) {
                                true -> R.drawable.im_picker
                                false -> R.drawable.sms_picker
                            }
                        } else {
                            enableClick = false
                            resourceId = when (imSelected) {
                                true -> R.drawable.message_chat
                                false -> R.drawable.message_sms
                            }
                        }

                        integratedChatPickerButton.contentDescription = when {
                            imSelected && enableClick -> getString(R.string.choose_target_btn_im_selected_clickable_contdesc)
                            imSelected && !enableClick -> getString(R.string.choose_target_btn_im_selected_non_clickable_contdesc)
                            !imSelected && enableClick -> getString(R.string.choose_target_btn_sms_selected_clickable_contdesc)
                            else -> getString(R.string.choose_target_btn_sms_selected_non_clickable_contdesc)
                        }

                        // Keeps the conversation header's IM/SMS state in step with the button.
                        conversationHeader?.setImSelected(imSelected)
                    }
                }
            }

            // The click listener is attached only when clicking is allowed, so forceImPicker runs
            // from this button only in the clickable case.
            integratedChatPickerButton.isEnabled = enableClick
            if(enableClick) {
                integratedChatPickerButton.setOnClickListener { forceImPicker() }
            } else {
                integratedChatPickerButton.setOnClickListener(null)
            }
            integratedChatPickerButton.setImageResource(resourceId)
        } else {
            // While IM is disconnected the button is hidden, and its image and listener are left
            // as they were.
            enableClick = false
            integratedChatPickerVisibility = false
        }

        LOG.d("setIntegratedChatPicker: show $integratedChatPickerVisibility, resourceId $resourceId, clickable $enableClick")

        integratedChatPickerButton.visibility = if (!integratedChatPickerVisibility) View.GONE else View.VISIBLE
    }

    /**
     * Stores recipients with an explicit conversation id, or works one out when it is null; with a
     * view, it updates chat state, invites missing members of a group chat, or sets focusability
     * from each recipient's number check.
     */
    fun setRecipientsForConversation(receiverRecipientList: Array<Recipient>, conversationId: String?) {
        LOG.d("setRecipients $receiverRecipientList conversationId=${PiiRedactor.instance.redact(conversationId)}")
        recipients = receiverRecipientList
        updateSendConversationId(conversationId)
        if (viewCreated) {
            chatState.setRecipients(recipients, conversationId)

            if (conversationHelper.isGroupChatNumber(conversationId)) {
                textBox.isFocusableInTouchMode = true
                textBox.isFocusable = true
                // Find the recipients that are not yet in the group chat
                val notInChatRecipients =
                    conversationHelper.recipientsNotInChat(
                        recipients,
                        smsJidForRecipients,
                        imSystem
                    )
                // Pending invitations are cleared first, so only recipients still missing from the
                // chat are invited.
                if (notInChatRecipients.isNotEmpty()) {
                    // Invite any recipients missing from the chat
                    invitationHelper.clearPending()
                    invitationHelper.inviteParticipants(notInChatRecipients, null)
                }
            } else {
                // Each recipient overwrites the focus flags, so the last recipient in the array
                // sets the final state.
                for (r in recipients) {
                    if (r.isNumberValid()) {
                        textBox.isFocusable = true
                        textBox.isFocusableInTouchMode = true
                    } else {
                        LOG.w("Cannot send to invalid remote JID $r")
                        textBox.isFocusable = false
                    }
                }
            }

            refreshControls()
        }
    }

    /**
     * Specify who to send a message to.
     * @param receiverRecipientList Who to send the message too, if this has more than one member it is a group chat.
     * @param includesGroupContact If true this is a known group contact.
     * @param listener What to call back with the outcome of sending.
     */
    fun setRecipients(
        receiverRecipientList: Array<Recipient>,
        includesGroupContact: Boolean,
        listener: UiCallbacks?
    ) {
        // Unlike setRecipientsForConversation, this keeps smsJidForRecipients as it is and always
        // makes the text box focusable.
        LOG.d("setRecipients $receiverRecipientList includesGroupContact=$includesGroupContact")
        textBox.isFocusableInTouchMode = true
        textBox.isFocusable = true

        recipients = receiverRecipientList
        this@TextSender.includesGroupContact = includesGroupContact
        resultListener = listener

        if (viewCreated) {
            chatState.setRecipients(receiverRecipientList, smsJidForRecipients)

            // Redraw everything
            refreshControls()
        }
    }

    /**
     * Resize the text box to fit its lines within the space of the parent view.
     */
    fun updateTextBoxHeight() {
        // Nothing is resized until the fragment's view sits inside a ViewGroup.
        val grandParent = rootView.parent as? ViewGroup ?: return
        // The hint area is the sibling view with id im_new_msg; when there is none its height
        // counts as 0.
        val hintArea = grandParent.children.firstOrNull { it.id == R.id.im_new_msg }
        val hintHeight = hintArea?.height ?: 0

        val totalParentHeight = grandParent.height
        // Available height is the container height minus the hint area and a 10 px margin.
        val heightForEditText = totalParentHeight - hintHeight - (1 * 10)

        var lines = textBox.lineCount
        if (lines == 0) {
            lines = 1
        }

        // Built from the line count stored by the previous call: with lastLineCount 2 and
        // lineHeight 40 this gives 3 * 40 + 10 = 130.
        val textBoxHeight = ((lastLineCount + 1) * textBox.lineHeight) + (1 * 10)
        var target = if (hintHeight == 0) {
            // Without the hint area, leave room for one line
            Math.min(textBoxHeight, lastRootHeight - textBox.lineHeight)
        } else
            Math.min(textBoxHeight, lastRootHeight)

        // Ensure the editText is always at least 50dp high
        target = Math.max(target, TypefaceHelper.dpToPx(50, requireActivity()))

        // From five lines on, show five and a half lines of text
        if (target >= 5 * textBox.lineHeight) {
            // With lineHeight 40, any target from 200 up becomes 200 + 20 = 220.
            target = ((5 * textBox.lineHeight)) + textBox.lineHeight / 2
        }

        // Returns when nothing changed and the view already has the target height; the
        // layout-change listeners call this method, and each layout would otherwise trigger
        // another.
        if (lastLineCount == lines && heightForEditText == lastRootHeight && target == lastTargetHeight && target == rootView.height) {
            return
        }

        lastLineCount = lines
        lastRootHeight = heightForEditText
        lastTargetHeight = target

        // The new height is applied on the UI thread and only when the view has layout params.
        requireActivity().runOnUiThread {
            rootView.layoutParams?.let {
                it.height = lastTargetHeight
                rootView.layoutParams = it
            }
        }
    }

    /**
     * Lets callers on any thread, such as the send receiver, schedule a height update on the UI
     * thread.
     */
    fun runUpdateUi() {
        activity?.runOnUiThread { updateTextBoxHeight() }
    }

    /**
     * The button stays clickable in every case; the file-transfer flag for the shown conversation
     * only goes to colorRes before the tint is reapplied.
     */
    fun updateAttachmentButton() {
        val enabled = conversationHelper.isFileTransferEnabled(conversationId)
        with(attachmentButton) {
            isEnabled = true
            colorRes = enabled
            applyTint()
        }
    }

    /**
     * Check if micromessaging is enabled on a per-recipient basis.
     * @return true if the recipient can be messaged, false if not.
     */
    fun isImEnabled(): Boolean {
        // Only a single recipient is checked; otherwise IM is assumed to be enabled
        val imEnabled = if (recipients.size == 1) {
            conversationHelper.isContactInRoster(recipients.first().formatNumber(imSystem))
        } else {
            true
        }
        // An SMS conversation id counts as enabled regardless of the roster check above.
        val sendConversationId = smsJidForRecipients
        return if (sendConversationId != null && imSystem.isSmsConversation(sendConversationId)) true else imEnabled
    }

    /**
     * Switches sending to IM on the shown conversation by making it the only recipient;
     * conversationId must be non-null, since it is read with !!.
     */
    fun forceImPicker() {
        if (conversationHelper.isImConnected()) {
            LOG.d("Force picker to IM: ${PiiRedactor.instance.redact(conversationId)}")
            textBox.isFocusableInTouchMode = true
            textBox.isFocusable = true

            forceIm = false
            val conversationIdNonNull = this@TextSender.conversationId!!
            val recipient = Recipient.fromNumber(null, conversationIdNonNull)
            currentRecipient = recipient

            recipients = arrayOf(recipient)
            chatState.setRecipients(recipients, smsJidForRecipients)

            updateIntegratedChatPicker()
            updateHint()
        }
    }

    /**
     * Include some text that should be initially displayed when the send screen is shown
     * @param message    The string to prefill the text entry area with
     */
    fun restoreDraft(message: String?) {
        // Clearing and then appending leaves the cursor after the text; the text is saved back at
        // once so the box and the stored draft agree.
        val msg = message ?: ""

        textBox.setText("")
        textBox.append(msg)

        draftRepository.saveDraft(msg)
        runUpdateUi()
        updateTextBoxHeight()
    }

    /**
     * Only a pending group-chat creation has invitations to cancel; in that mode resultListener
     * must be set, since it is read with !!.
     */
    fun onInviteComplete() {
        // Cancel the invitations made for the group chat being created
        if (groupChatMode) {
            invitationHelper.cancelInvitations()
            resultListener!!.onInvitationsCancelled()
        }
    }

    /**
     * Callback from the participant selection dialog
     * @param list The selected participants
     */
    override fun onContactsSelected(contactsDialog: CannotAddContactsDialogFragment, list: List<Recipient>) {
        // Dismiss the member selection dialog
        contactsDialog.dismiss()
        // An empty selection only dismisses the dialog.
        if (list.isNotEmpty()) {
            if(groupChatMode) {
                // Ask for a subject for the new group chat
                showSetSubjectDialog()
            } else {
                // Invite the selected participants
                invitationHelper.clearPending()
                invitationHelper.inviteParticipants(list.toTypedArray(), null)
            }
        }
    }

    /**
     * A recipient picked in the header becomes the sole target and keeps the current conversation
     * id.
     */
    override fun onRecipientSelected(recipient: Recipient) {
        currentRecipient = recipient
        forceIm = true
        setRecipientsForConversation(arrayOf(recipient), smsJidForRecipients)
    }

    /**
     * Presence changes can change file-transfer support, so the attachment tint is refreshed.
     */
    override fun onPresenceChanged() {
        updateAttachmentButton()
    }

    /**
     * Shows a non-cancelable subject dialog prefilled with a generated subject; on confirm it
     * dismisses the host's UI and creates the group chat from the current recipients.
     */
    fun showSetSubjectDialog() {
        // Prompt for a group chat subject
        val title = getString(R.string.set_subject_dialog_title)
        val defaultText = getString(R.string.set_subject_dialog_hint)
        val defaultPrefix = GroupChatManager.generateSubject(requireActivity().getString(R.string.im_group_chat_default_subject_prefix))
        val confirmText = getString(R.string.im_group_chat_set_subject_dialog_confirm_button_text)

        TextInputDialogFragment.newInstance(title = title, hint = defaultText, initialText = defaultPrefix,
                allowEmpty = false, selectAll = true, confirmText = confirmText) lambda@{ _, subject ->
            LOG.i("Create Group Chat with subject: ${PiiRedactor.instance.redact(subject)}")
            resultListener?.dismiss()
            invitationHelper.createGroupChat(recipients, subject)
        }.apply { isCancelable = false }.show(activity?.supportFragmentManager!!, "set_conversation_subject")
    }

    override fun onPossibleRecipientsChanged() {
        // Nothing to do when the possible recipients change
    }

    /**
     * Wires the box once the activity exists: editor actions send, layout changes of the box, the
     * view and its two ancestors resize it, and typing updates both height and chat state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Size and add listeners for extra lines in entry box
        updateTextBoxHeight()

        textBox.setOnEditorActionListener { _, _, _ ->
            onSendClick(true)
            // Returning true consumes every editor action after starting the send.
            true
        }

        // One listener on four views, so resizing any of them recomputes the box height.
        val layoutChangeListener = LayoutChangeListener(this)
        textBox.addOnLayoutChangeListener(layoutChangeListener)
        rootView.addOnLayoutChangeListener(layoutChangeListener)
        (rootView.parent as? ViewGroup)?.addOnLayoutChangeListener(layoutChangeListener)
        (rootView.parent?.parent as? ViewGroup)?.addOnLayoutChangeListener(layoutChangeListener)

        textBox.addTextChangedListener(TextWatcherAdapter(
                afterTextChanged = {
                    runUpdateUi()
                    val charCount = it?.length
                    val lineCount = textBox.lineCount
                    LOG.d("chars $charCount lines $lineCount")

                    // Size and change extra lines in entry box
                    updateTextBoxHeight()
                },
                onTextChanged = {
                    chatState.setState(when {
                        (it.isNotEmpty()) -> ChatState.composing
                        else -> ChatState.active
                    })
                }
        ))

        sendButton.setOnClickListener {
            onSendClick(true)
        }
    }

    /**
     * Checks and sends under the fragment lock: it gives up while sends are pending or recipients
     * are unresolved, then chooses the send mode, clears the box and dispatches. With initiateSend
     * false the mode chosen by the last send is reused.
     */
    fun onSendClick(initiateSend: Boolean) {
        val charCount: Int
        LOG.d("onSendClick " + if (initiateSend) "initiateSend" else "")

        synchronized(this) {
            if (pendingSendCount != 0) {
                // Do not queue up subsequent sends, wait for result callback
                return
            }

            val imNew = this@TextSender.activity
            if (imNew is IMNewActivity) {
                val fragment = imNew.supportFragmentManager.findFragmentById(R.id.im_new_msg)
                if (fragment is NewImSelectContactsBarFragment && !fragment.areRecipientsResolved()) {
                    // Prevent sending if recipients are not fully resolved
                    return
                }
            }

            var text = textBox.text.toString()
            // Trims every character up to and including the space, so control characters at the
            // ends go as well.
            text = text.trim { it <= ' ' }

            if (initiateSend) {
                if (conversationHelper.isImAvailable() &&
                        smsJidForRecipients != null && conversationHelper.isGroupChatNumber(smsJidForRecipients)) {
                    // Sending to an existing group chat
                    sendAsMode = 2

                } else if (conversationHelper.isImAvailable() &&
                                (includesGroupContact || recipients.size > 1 && !isSmsRecipient())) {
                    sendAsMode = 2
                    LOG.i("Clicked 'Send' - show Conversation Subject dialog")
                    groupChatMode = true
                    showSetSubjectDialog()
                    return
                } else {
                    // Clearing the id makes it be worked out again from the current recipients.
                    updateSendConversationId(null)

                    // Two recipients give 3 and one gives 1; dispatchMessage may still overwrite
                    // this.
                    sendAsMode = if (recipients.size > 1)
                        3
                    else
                        1
                }
            }

            // Clean up UI so it can be ready for subsequent sends
            textBox.setText("")
            updateTextBoxHeight()
            runUpdateUi()
            sendFailed = false
            pendingSendCount = 0
            // Called after the box is cleared; blank text reaches dispatchMessage, which logs an
            // error and sends nothing.
            dispatchMessage(text)
            charCount = text.length
        }

        // Runs outside the lock, after the sends have been handed off: chat state goes back to
        // active and the message length is recorded.
        chatState.setState(ChatState.active)
        LOG.d("Send chat message length $charCount")
        get<AnalyticsTracker>().trackEvent("IM send message", "message length", charCount)
    }

    /**
     * When a picked file has started a transfer to a JID with a known contact in IMNewActivity,
     * moves the draft to that contact's conversation, notifies the host, opens the contact chat
     * and finishes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_FILE_REQUEST_CODE) {
            filePicker.handlePickResult(
                    resultCode,
                    data,
                    recipients,
                    imSystem)?.let { remoteJid ->
                lifecycleScope.launch {
                    val contactId = withContext(coroutineDispatchers.dispatchers.io()) {
                        get<ContactsRepository>().getContactIdForJid(remoteJid)
                    }

                    // Outside IMNewActivity, or with no contact for the JID, the screen stays as
                    // it is.
                    if (!isIntegratedActivity() || contactId == null) return@launch

                    // Move any existing draft over to the contact's conversation
                    withContext(coroutineDispatchers.dispatchers.io()) {
                        val draft = draftRepository.getDraft(null)
                        if (draft.isNotEmpty()) {
                            // Saved under the key keyFromContact builds, then the box and the
                            // default draft are cleared so the text is not kept twice.
                            draftRepository.saveDraft(draft, draftRepository.keyFromContact(contactId))
                            // This block runs on the IO dispatcher, so the view is changed on the
                            // main dispatcher.
                            withContext(coroutineDispatchers.dispatchers.main()) { textBox.setText("") }
                            draftRepository.saveDraft("")
                        }
                    }

                    resultListener?.onFileTransferStarted(remoteJid)
                    LOG.i("Successfully started a file transfer to new conversation with " +
                            PiiRedactor.instance.redact(remoteJid) + ". Switching to that conversation")
                    ChatLauncher.launchContactChat(requireActivity(), contactId, null)
                    activity?.finish()
                }
            }
        }
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        // Showing or hiding a hardware keyboard changes the available height.
        if (listOf(Configuration.KEYBOARDHIDDEN_NO, Configuration.KEYBOARDHIDDEN_YES).contains(config.keyboardHidden)) {
            updateTextBoxHeight()
        }
    }

    /**
     * Creates the shared helpers once; retainInstance keeps the fragment, and the receivers of its
     * pending sends, across configuration changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        retainInstance = true

        // Handler() binds to the looper of the calling thread, the main thread in onCreate, so
        // send results are delivered there.
        handler = Handler()

        imSystem = ContactRepositoryFactory.getImSystem()

        chatState = ChatStateNotifier(this, imSystem, handler)

        filePicker = FilePicker(this)

        invitationHelper = get { parametersOf(this, imSystem, handler) }

        presenceObserver = PresenceObserver(requireActivity(), this)

        if (isIntegratedActivity()) {
            // If we're in the IM Frontend then we need to update our views when the conversation
            // changes
            conversationIdLiveData.observe(this, UiUpdateListener(this))
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without a parent, so layout params exist only once the view is added;
        // updateTextBoxHeight skips resizing until then.
        rootView = inflater.inflate(R.layout.text_send, null)

        // Reset so the first height calculation for a new view is not skipped as unchanged.
        lastLineCount = -1

        return rootView
    }

    /**
     * Stops chat-state updates, releases the invitation helper and disposes the presence
     * subscriptions before the fragment itself is destroyed.
     */
    override fun onDestroy() {
        // Stop sending chat state updates
        chatState.stop()

        invitationHelper.release()
        presenceObserver.disposables.dispose()

        super.onDestroy()
    }

    /**
     * Saves under the default draft key; the chat state goes to gone and the keyboard is hidden.
     */
    override fun onPause() {

        // save any text typed so it isn't lost
        draftRepository.saveDraft(textBox.text.toString())

        chatState.setState(ChatState.gone)

        hideKeyboard()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Restore any saved text
        restoreDraft(draftRepository.getDraft(null))

        // If the TextSender has been resumed, we consider ourselves active in chat
        chatState.setState(ChatState.active)
    }

    /**
     * Called once a share option is picked, before its file chooser opens. The options have no
     * view of their own here (the attachment button opens the chooser), so only the keyboard that
     * would cover the chooser is put away.
     */
    fun hideShareOptions() {
        hideKeyboard()
    }

    fun hideKeyboard() {
        // Without a window token the box is not attached, and there is no keyboard to hide.
        if(textBox.windowToken != null) {
            ContextCompat.getSystemService(requireActivity(), InputMethodManager::class.java)!!
                    .hideSoftInputFromWindow(textBox.windowToken, 0)
        }
    }

    /**
     * Binds the views and draws them; viewCreated is set only after the first redraw but before
     * the stored recipients are replayed, so the setters below do their view work.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachmentButton = view.findViewById(R.id.integrated_attachment_picker)
        integratedChatPickerButton = view.findViewById(R.id.integrated_chat_picker)
        sendButton = view.findViewById(R.id.chat_send)
        textBox = view.findViewById<EditText>(R.id.chat_entry)
        attachmentButton.setOnClickListener {
            filePicker.pickFile()
        }

        // Redraw everything
        runUpdateUi()
        updateIntegratedChatPicker()

        updateHint()

        viewCreated = true

        // A known conversation id goes through setRecipientsForConversation; otherwise
        // setRecipients reuses the stored group flag and listener.
        smsJidForRecipients?.let {
            setRecipientsForConversation(recipients, it)
        } ?: setRecipients(recipients, includesGroupContact, resultListener)
    }

    fun isIntegratedActivity(): Boolean {
        return activity is IMNewActivity
    }

    /**
     * Chooses the hint. While IM is connected the order is: group chat, no recipients, one SMS
     * recipient (named by its formatted number), one IM recipient with or without IM enabled,
     * several SMS recipients, and any other case. While disconnected, only isImEnabled decides.
     */
    fun updateHint() {
        val enterMessageHint: String =
                when {
                    conversationHelper.isImConnected() -> {
                        val enterMessageHint = getString(R.string.send_hint_integrated_sms_im_participant)
                        val noParticipantsHint = getString(R.string.send_hint_integrated_sms_no_participants)
                        val smsBroadcastHint = getString(R.string.send_hint_integrated_sms_sms_broadcast)
                        val micromessagingDisabledHint = getString(R.string.im_not_enabled)
                        when {
                            conversationHelper.isImAvailable() &&
                                    conversationHelper.isGroupChatNumber(smsJidForRecipients) -> {
                                enterMessageHint
                            }
                            recipients.isEmpty() -> {
                                noParticipantsHint // No participants
                            }
                            recipients.size == 1 && isSmsRecipient() -> {
                                getString(R.string.send_hint_integrated_sms_sms_participant,
                                    recipients.first().formattedNumber)
                            }
                            recipients.size == 1 && !isSmsRecipient() && isImEnabled() -> {
                                enterMessageHint
                            }
                            recipients.size == 1 && !isSmsRecipient() && !isImEnabled() -> {
                                micromessagingDisabledHint
                            }
                            isSmsRecipient() -> {
                                smsBroadcastHint
                            }
                            else -> {
                                enterMessageHint
                            }
                        }
                    }
                    isImEnabled() -> {
                        getString(R.string.send_hint)
                    }
                    else -> {
                        getString(R.string.im_not_enabled)
                    }
                }
        val text = textBox
        text.hint = enterMessageHint

        // The ellipsized flag tracks whether the single-line ellipsis is currently applied.
        if (text.length() == 0 && !ellipsized) {
            // While empty, show the hint on a single line with an ellipsis
            text.ellipsize = TextUtils.TruncateAt.END
            ellipsized = true
            text.setSingleLine(true)
        } else if (text.length() != 0 && ellipsized) {
            // With text entered, remove the ellipsis and allow multiple lines again
            text.ellipsize = null
            ellipsized = false
            text.setSingleLine(false)
            // Moves the cursor back to the end after leaving single-line mode.
            text.setSelection(text.text?.length ?: 0)
        }

        // For a single IM recipient, only enable the text box if IM is enabled; any other recipients enable it again
        textBox.isEnabled = recipients.size != 1 || isSmsRecipient() || isImEnabled()
    }

    /**
     * Sets the conversation id to send on; null means it is worked out from the recipients' remote
     * JIDs.
     */
    fun updateSendConversationId(sendConversationId: String?) {
        LOG.v(PiiRedactor.instance.redact(sendConversationId))

        smsJidForRecipients = sendConversationId
        if (sendConversationId == null) {
            // Work out the conversation ID from the remote jids of the recipients
            val jids = ImHelper.getRemoteJids(recipients, imSystem)

            smsJidForRecipients = ContactRepositoryFactory.getImSystem().getConversationIdForJids(jids)
        }

        // Calling defaultKey here fixes the cached draft key from the id just resolved, if it is
        // not cached yet.
        draftRepository.defaultKey()
    }

    /** Sends on [conversationId] from now on, as the latest message of the conversation did. */
    fun setPickerForConversation(conversationId: String?) {
        updateSendConversationId(conversationId)
        refreshControls()
    }

    /**
     * Redraws the attachment tint, the box height and the picker button; the hint is updated
     * separately through updateHint.
     */
    fun refreshControls() {
        updateAttachmentButton()
        runUpdateUi()
        updateIntegratedChatPicker()
    }
}
