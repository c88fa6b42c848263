/*
 * Opens one chat conversation and sets up its screen. onCreate reads an entry-point type from the
 * intent and, inside a lifecycle coroutine, fills the shared fields chatAddress, conversationIds,
 * recipients, picker, contactAddresses and smsPickerForced, either in a `when` branch or in
 * showGroupChat/showOneToOneChat. It then hands those fields to the IMFragment and TextSender
 * declared in the layout and sends the conversation IDs to AppService. A failed lookup calls
 * abortSetup, which finishes the activity, and the isFinishing check then stops setup before the
 * fields are read. onStop sends AppService an empty ID list, and onDestroy removes the content
 * observer that only the group-chat path registers.
 */
package com.cysadex.im.frontend.conversation

import android.content.ComponentName
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.global.frontend.MainTab
import com.cysadex.im.IMProvider
import com.cysadex.im.frontend.ChatEntryPoint
import com.cysadex.im.frontend.textsender.TextSender
import java.util.ArrayList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import max.AnalyticsTracker
import max.AppLog2
import max.ServiceBoundActivity
import max.ChatLookupUtils
import max.ContactDisplayUtils
import max.ContactRepositoryFactory
import max.CoroutineDispatchers
import max.DebugContactCoroutine
import max.GroupChatRecipientsLoader
import max.GroupConversationObserver
import max.ImHelper
import max.ChatPreferences
import max.NavigationHelper
import max.OneToOneRecipientsLoader
import max.PiiRedactor
import max.Recipient
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * IMActivity is the UI for IM. It is reached by clicking on a chat from the message list or
 * choosing a contact to chat with.
 *
 * IMActivity manages two fragments: IMFragment for message history and TextSender for
 * text entry and sending
 */
class IMActivity : ServiceBoundActivity() {
    /**
     * Koin resolves these lazily on first use; they are only read in showOneToOneChat.
     */
    private val contactDisplayUtils by inject<ContactDisplayUtils>()
    private val chatLookupUtils by inject<ChatLookupUtils>()
    private val imHelper by inject<ImHelper>()

    /**
     * Comes from the "edited jid" extra; when that is null, showOneToOneChat fills it with the
     * contact's first chat address, if any.
     */
    var chatAddress: String? = null

    /**
     * Map between contact's phone numbers and their types (mobile, home, etc.)
     */
    private var contactAddresses: HashMap<String, String>? = null

    /**
     * The recipients of the conversation.
     */
    private lateinit var recipients: Array<Recipient>

    /**
     * Preferred recipient passed to TextSender; stays null for roster-request and group-chat
     * entries.
     */
    private var picker: Recipient? = null
    /**
     * Set to true only when the intent carries "sms_number_for_picker".
     */
    private var smsPickerForced = false

    /**
     * The unique IDs of the ongoing conversations between the clientJID and
     * the remoteJIDs involved as recipients
     */
    lateinit var conversationIds: Array<String>

    /**
     * Set only by showGroupChat, so onDestroy has nothing to unregister for other entry types.
     */
    private var contentObserver: ContentObserver? = null

    /**
     * The launching intent goes to the logger's notification handler before the base class
     * processes the connection; onResume does the same.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        LOG.handleClickedNotification(intent)
        super.onServiceConnected(name, binder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Recorded on every onCreate, including recreation after a configuration change.
        get<AnalyticsTracker>().trackEvent("IM view conversation")

        // The safe cast turns a missing or wrong-typed extra into null, which reaches the `else`
        // branch and aborts.
        val caller = intent.getSerializableExtra("conversation_summary_type") as? ChatEntryPoint
        chatAddress = intent.getStringExtra("edited jid")
        val presetText = intent.getStringExtra(Intent.EXTRA_TEXT)

        LOG.info("Show conversation of type $caller")

        // Setup runs in lifecycleScope so the loaders can suspend onto the IO dispatcher, while UI
        // work resumes on the main thread; the coroutine is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            when (caller) {
                ChatEntryPoint.ROSTER_REQUEST -> {
                    val conversationId = intent.getStringExtra("conversation id")
                    LOG.info("Show roster request, conversation ID: ${PiiRedactor.instance.hash(conversationId)}")
                    if (conversationId != null) {
                        conversationIds = arrayOf(conversationId)
                        recipients = ContactRepositoryFactory.getImSystem().getRecipients(conversationIds[0])
                    } else {
                        abortSetup()
                    }
                }
                // A non-null saved state tells the loader that the fragments are being recreated.
                ChatEntryPoint.GROUP_CHAT -> showGroupChat(savedInstanceState != null)
                ChatEntryPoint.ONE_TO_ONE_NO_CONTACT -> {
                    val conversationId = intent.getStringExtra("conversation id")
                    LOG.info("Show conversation with a non-contact, conversation ID: ${PiiRedactor.instance.hash(conversationId)}")
                    if (conversationId != null) {
                        conversationIds = arrayOf(conversationId)

                        // When integrated SMS is allowed and the ID is not a group conversation,
                        // the ID itself is used as a phone number; otherwise recipients are looked
                        // up in the IM system.
                        recipients =
                            if (get<ChatPreferences>().isIntegratedSmsAllowed() &&
                                ContactRepositoryFactory.getImSystem().isNotGroupConversation(conversationId)
                            ) {
                                LOG.info("Set picker to SMS number: ${PiiRedactor.instance.hash(conversationId)}")
                                arrayOf(Recipient.fromNumber(null, conversationId))
                            } else {
                                LOG.info("Set picker to JID: ${PiiRedactor.instance.hash(conversationId)}")
                                ContactRepositoryFactory.getImSystem().getRecipients(conversationId)
                            }
                        picker = recipients[0]
                    } else {
                        abortSetup()
                    }
                }
                ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT -> showOneToOneChat()
                ChatEntryPoint.ONE_TO_ONE_WITH_MULTIPLE_CONTACTS -> {
                    // SMS number shared by multiple contacts - selected by user from IM list
                    val conversationId = intent.getStringExtra("conversation id")
                    LOG.info("Show conversation with an SMS number shared by multiple contacts, " +
                            "conversation ID: ${PiiRedactor.instance.hash(conversationId)}")
                    // All three conditions must hold; the shared number then serves as the
                    // conversation ID, the picker and the only recipient.
                    if (conversationId != null &&
                        get<ChatPreferences>().isIntegratedSmsAllowed() &&
                        ContactRepositoryFactory.getImSystem().isNotGroupConversation(conversationId)
                    ) {
                        conversationIds = arrayOf(conversationId)
                        picker = Recipient.fromNumber(null, conversationId)
                        recipients = arrayOf(picker!!)
                    } else {
                        abortSetup()
                    }
                }
                else -> abortSetup()
            }

            // abortSetup only calls finish() and does not return, so the lateinit recipients and
            // conversationIds may still be unset here; this check keeps them from being read.
            if (isFinishing) {
                return@launch
            }

            // The layout is inflated only after the data is resolved; it must contain the history
            // and textChat fragments that are cast below.
            setContentView(R.layout.im)

            // Set up the history fragment
            val history = supportFragmentManager.findFragmentById(R.id.history) as IMFragment

            history.setRecipients(caller, chatAddress, recipients, conversationIds)

            // Set up the text sender
            val textSender = supportFragmentManager.findFragmentById(R.id.textChat) as TextSender
            // Only the first conversation ID goes to the sender, while the history fragment
            // receives all of them.
            textSender.setRecipientsForConversation(recipients, conversationIds[0])

            textSender.setupConversation(caller, contactAddresses, chatAddress,
                picker, smsPickerForced, history, history.initContactsLoader())

            // Restore any previous text
            if (presetText != null) {
                LOG.info("Set text body to: $presetText")
                textSender.restoreDraft(presetText)
            }

            // Inform the service what chat is open if it is not already
            val iAmBackgroundedIntent = Intent(this@IMActivity, AppService::class.java)
            iAmBackgroundedIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.INFORM_CURRENT_CHAT"
            iAmBackgroundedIntent.putExtra("conversation ids", conversationIds)

            startService(iAmBackgroundedIntent)
        }
    }

    /**
     * Requires the "conversation id" extra; the `!!` throws if it is missing.
     */
    private suspend fun showGroupChat(fragmentWasRecreated: Boolean) {
        val recipientContactIds = intent.getParcelableArrayListExtra<Parcelable>("recipients")
        conversationIds = arrayOf(intent.getStringExtra("conversation id")!!)
        LOG.info("Show group chat, conversation ID: ${PiiRedactor.instance.hash(conversationIds[0])} recipients: $recipientContactIds")
        recipients = getGroupChatRecipients(fragmentWasRecreated, recipientContactIds)

        // Add a listener so that when the group chat details change e.g. people join, the information displayed
        // is not stale
        LOG.info("Register group conversation change listener for ${PiiRedactor.instance.hash(conversationIds[0])}")
        val baseUri = IMProvider.groupChatUri
        // The observer watches groupChatUri/<id>, and `true` also reports changes to URIs beneath
        // it.
        val sUri = Uri.withAppendedPath(baseUri, conversationIds[0])
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here because the coroutine has returned from the IO context.
        val handler = Handler()
        contentObserver = GroupConversationObserver(this@IMActivity, handler)
        contentResolver.registerContentObserver(sUri, true, contentObserver!!)

        // The observer is already registered at this point; onDestroy removes it after the finish.
        if (recipients.isEmpty()) {
            abortSetup()
        }
    }

    private suspend fun getGroupChatRecipients(
        fragmentWasRecreated: Boolean,
        recipientContactIds: ArrayList<Parcelable>?
    ): Array<Recipient> {
        // The loader object is invoked as a function on the IO dispatcher, and its array is
        // returned to the main thread.
        return withContext(coroutineDispatchers.dispatchers.io()) {
            GroupChatRecipientsLoader(fragmentWasRecreated, recipientContactIds, this@IMActivity)()
        }
    }

    private val coroutineDispatchers by inject<CoroutineDispatchers>()

    /**
     * Loads the contact, builds the conversation IDs from its numbers plus the chat address, then
     * picks one recipient. The order is a forced SMS number, then the chat address, then the first
     * number; if none exists, it aborts.
     */
    private suspend fun showOneToOneChat() {
        val contactId = intent.getStringExtra("display_contact_id")
        val smsNumberForPicker = intent.getStringExtra("sms_number_for_picker")
        LOG.info("Show one-to-one conversation with contactId: $contactId")

        // Get the contact
        val contact = withContext(coroutineDispatchers.dispatchers.io()) {
            OneToOneRecipientsLoader(contactId, this@IMActivity)()
        }
        // Stays null when no contact is found, which leaves the address list empty.
        contactAddresses = contact?.let { contactDisplayUtils.getPhoneNumbersWithLabels(it) }

        // Validate the chat address from filter and contact from content repository
        if (chatAddress == null) {
            val chatAddresses = contact?.let { chatLookupUtils.getChatAddressesFromContact(it) } ?: emptyList()
            chatAddress = chatAddresses.firstOrNull()
        }
        // Example: map values [n1, n2] with chat address j give conversationIds [n1, n2, j] and
        // firstSmsNumber n1.
        val allChatAddresses = contactAddresses?.values?.toMutableList() ?: ArrayList()
        // Read before the chat address is appended, so it can only be one of the map's values.
        val firstSmsNumber = allChatAddresses.firstOrNull()
        if (chatAddress != null) {
            allChatAddresses.add(chatAddress!!)
        }
        conversationIds = allChatAddresses.toTypedArray()

        LOG.info("Chat address: ${PiiRedactor.instance.hash(chatAddress)} and SMS numbers: " +
                PiiRedactor.instance.joinHashed(contactAddresses?.values ?: emptyList()))
        // Set the flag for which picker field should be preferred (if there's a valid chat and SMS address
        picker = null
        if (smsNumberForPicker != null) {
            LOG.info("Force the picker to SMS number ${PiiRedactor.instance.hash(smsNumberForPicker)}")
            picker = Recipient.fromNumber(null, smsNumberForPicker)
            smsPickerForced = true
        } else if (chatAddress != null) {
            picker = Recipient.fromJid(null, chatAddress!!)
        } else if (firstSmsNumber != null) {
            picker = Recipient.fromNumber(null, firstSmsNumber)
        } else {
            LOG.warn(
                "No chat addresses: ${PiiRedactor.instance.hash(chatAddress)} " +
                        "or SMS addresses: ${PiiRedactor.instance.joinHashed(contactAddresses?.values ?: emptyList())}"
            )

            // Runs with the "conversation id" extra on the IO dispatcher before the activity
            // finishes.
            val debugContactId = intent.getStringExtra("conversation id")
            withContext(coroutineDispatchers.dispatchers.io()) {
                DebugContactCoroutine(debugContactId).run()
            }
            // Don't display the impossible conversation
            abortSetup()
        }

        // A null picker, as in the abort branch, yields an empty recipient array.
        recipients = picker?.let { arrayOf(it) } ?: arrayOf()
    }

    /**
     * The empty ID array is sent on every stop, including when another activity covers this one.
     */
    override fun onStop() {
        super.onStop()

        val notifyIntent = Intent(this@IMActivity, AppService::class.java)
        notifyIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.INFORM_CURRENT_CHAT"
        notifyIntent.putExtra(
            "conversation ids",
            arrayOf<String>()
        )
        startService(notifyIntent)
    }

    override fun onResume() {
        super.onResume()
        LOG.handleClickedNotification(intent)
    }

    override fun onDestroy() {
        // Unregistering happens before super.onDestroy so the observer cannot outlive the
        // activity.
        contentObserver?.let {
            contentResolver.unregisterContentObserver(it)
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation just finishes this activity and does not build a parent stack.
            android.R.id.home -> {
                LOG.logUserAction("Home selected")
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Callers must still check isFinishing, because execution continues after finish().
     */
    private fun abortSetup() {
        LOG.error("Could not set up conversation so finish IMActivity")
        finish()
    }

    override fun onBackPressed() {
        LOG.logUserAction("Clicked 'Back'")

        // Set the back button from the IM notification to open im list when
        // back stack is empty instead of exiting app
        if ("com.cysadex.cp.New_Horizon_Communications_1216.im.IM_NOTIF" == this.intent.action && isTaskRoot) {
            LOG.info("Open IM list as nothing on the back stack")
            val navigateHomeIntent = Intent(this, NavigationHelper.INSTANCE.mainActivityClass)
            navigateHomeIntent.putExtra("TabId", MainTab.CHAT)
            // REORDER_TO_FRONT brings an existing main activity forward on the chat tab instead of
            // stacking a new one.
            navigateHomeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(navigateHomeIntent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Shared logger for this class, including use from the setup coroutine.
         */
        val LOG = AppLog2(IMActivity::class.java)
    }
}
