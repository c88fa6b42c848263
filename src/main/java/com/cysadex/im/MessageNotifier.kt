package com.cysadex.im

import androidx.core.content.ContextCompat
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.SparseIntArray
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.im.frontend.ChatEntryPoint
import com.cysadex.im.frontend.conversation.IMActivity
import kotlinx.coroutines.runBlocking
import max.AppLog2
import max.BitmapDecoder
import max.BooleanListener
import max.ChannelManager
import max.ContactRepositoryFactory
import max.ContactsRepository
import max.GroupChatRepository
import max.ImLoginController as IMSystem
import max.ImHelper
import org.koin.core.component.KoinComponent
import max.NotificationBuilder
import max.NotificationUpdateTask
import max.PiiRedactor
import max.RingtoneRepository
import max.ResourceVariants
import max.SimpleContactEntry
import org.koin.core.component.inject

/**
 * This class manages IM message notifications.
 *
 * There are two separate notification types, one for chats and one for the roster.
 * These are managed independently of one another.
 *
 * Internally, the notifier keeps a record of the status for each notification type for which
 * an update is needed. This may be one of the following
 *
 *      NONE - no update is pending
 *      UPDATE_REQUIRED_WITHOUT_ALERT - an update is required, but should not alert the user
 *      UPDATE_REQUIRED_WITH_ALERT - an update is required, and should alert the user
 *
 *
 * To update the notification, we call requestUpdate on the object, passing in an alert parameter.
 * The status becomes "update required with alert" if the request asks for an alert or that
 * status was already pending, and "update required without alert" otherwise.
 *
 * In either case, it then calls maybeUpdateNotification.
 *
 * If an update is required and none is in progress, maybeUpdateNotification marks itself as in
 * progress, resets the status and posts the update to the main handler.
 */
class MessageNotifier(@JvmField val context: Context) : BooleanListener, KoinComponent {

    /**
     * The order must match the indices read in updateChatNotification: 0 remote_jid, 1
     * conversation_id, 2 text, 3 date.
     */
    object ChatMessageColumns {
        @JvmField val chatColumns = arrayOf("remote_jid", "conversation_id", "text", "date", "_id")
    }

    private val contactsRepository : ContactsRepository by inject()
    private val bitmapDecoder : BitmapDecoder by inject()
    private val conversationRepository : GroupChatRepository by inject()
    private val preferences by inject<RingtoneRepository>()

    // This is the interface we use to look up info about 1-1 contacts from the IM data
    private val contactResolver: IMSystem = ContactRepositoryFactory.getImSystem()


    object ContactColumns {
        @JvmField val contactColumns = arrayOf("remote_jid", "date", "nick")
    }

    /**
     * The !! makes construction throw if the service lookup returns null.
     */
    @JvmField val notificationManager : NotificationManager =
        ContextCompat.getSystemService(context, NotificationManager::class.java)!!

    /**
     * Bound to the main Looper, so the roster and chat threads that request updates (Smack's,
     * which have no Looper) post them to the main thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    enum class NotificationType { CHAT, ROSTER }
    enum class NotificationStatus { NONE, UPDATE_REQUIRED_WITHOUT_ALERT, UPDATE_REQUIRED_WITH_ALERT }

    /**
     * One instance per notification type lets a pending chat update and a pending roster update
     * proceed independently.
     */
    inner class ChannelState(@JvmField val type: NotificationType) {
        @JvmField var updatePending : Boolean = false
        var status: NotificationStatus = NotificationStatus.NONE

        /**
         * The check and the reset happen under the lock, so two callers can never both post. The
         * post itself happens outside the lock. updatePending is not cleared here, so while it
         * stays set, later requests only accumulate status for a later call.
         */
        fun maybeUpdateNotification() {
            LOG.info("maybeUpdateNotification - type: $type, status: $status")

            var doUpdate = false
            var alert = false
            synchronized (this) {
                if (!updatePending && status != NotificationStatus.NONE) {
                    doUpdate = true
                    updatePending = true
                    if (status == NotificationStatus.UPDATE_REQUIRED_WITH_ALERT) {
                        alert = true
                    }
                    status = NotificationStatus.NONE
                }
            }
            if (doUpdate) {
                LOG.info("Update the notification of type $type")
                mainHandler.post(NotificationUpdateTask(this,
                        this@MessageNotifier,
                        alert))
            }
        }

        fun requestUpdate(alert: Boolean) {
            LOG.info("Attempt to update notification of type $type, alert: $alert")
            synchronized(this) {
                // An alert is sticky: a non-alert request never downgrades a pending WITH_ALERT
                // status.
                status = if (alert || status == NotificationStatus.UPDATE_REQUIRED_WITH_ALERT) {
                    NotificationStatus.UPDATE_REQUIRED_WITH_ALERT
                } else {
                    NotificationStatus.UPDATE_REQUIRED_WITHOUT_ALERT
                }
            }
            maybeUpdateNotification()
        }
    }

    val chatState: ChannelState = ChannelState(NotificationType.CHAT)
    val rosterState: ChannelState = ChannelState(NotificationType.ROSTER)

    /**
     * Toggling only updates the roster notification, passing the alert flag through.
     */
    override fun onToggle(alert: Boolean) {
        rosterState.requestUpdate(alert)
    }

    /**
     * Vibration depends on the ringer's notification vibrate setting, and sound is set only when a
     * custom sound exists. Lights are always requested.
     */
    /** Takes the chat notification away, for example at logout. */
    fun cancelAll() {
        notificationManager.cancel(200)
    }

    fun applyAlertSettings(notification: Notification) {
        val am = ContextCompat.getSystemService(context, AudioManager::class.java)!!
        if (am.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION)) {
            notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
        }

        if (preferences.hasCustomSound()) {
            val soundString = preferences.customSoundUri()
            LOG.info("IM Setting custom sound as $soundString")
            notification.sound = Uri.parse(soundString)
        } else {
            LOG.info("IM sound disabled in preferences")
        }

        notification.flags = notification.flags or Notification.FLAG_SHOW_LIGHTS
        notification.defaults = notification.defaults or Notification.DEFAULT_LIGHTS
    }

    /**
     *  Creates or updates the chat message notification for the given messages, or cancels it
     *  if there is nothing to notify
     *
     * @param includeAlert - boolean controlling whether we should include the alerting features
     * in the notification
     * @param cursor - cursor listing the messages to notify: it should use chatColumns to define
     * the projection of the response
     */
    fun updateChatNotification(includeAlert: Boolean, cursor: Cursor?) {
        // ------------------------------------------------------------------------------------
        // Step 1: Go through the messages that we are notifying and get a list of conversations
        //         and contacts that we will need details for

        // We'll add to this set for each conversation that we are notifying about. At the end
        // it tells us how many separate conversations we are notifying about. We use this
        // to determine whether we should build the notification for a single conversation
        // or for multiple conversations
        val notifiedConversationIds = HashSet<String>()

        // These maps map contact IDs to display names. The first holds every contact looked up,
        // the second only the contacts from one to one chats.
        var currentConversationNames = HashMap<String?,String?>()
        // Only 1-1 chats add entries here, so its size tells whether a message brings a new
        // contact.
        val nextConversationNames = HashMap<String?,String?>()

        // This map maps from remote JIDs to matching SimpleContactEntries, so that each JID is
        // only looked up once
        val rosterLookupCache = HashMap<String,SimpleContactEntry>()

        // The notifyingCache caches the repository's answer for each conversation ID
        val notifyingCache = HashMap<String,Boolean>()

        // The loop in this block walks through the messages, looking up the conversation
        // ID's and contact information as it goes. It keeps track of the last record that it
        // has handled - we move the cursor back to there once we have finished, as this
        // is the record that we use for the ticker and for the contact details of the alert.
        var lastSeenPosition = -1

        // A null cursor skips the loop, leaving no conversations, so the notification is
        // cancelled.
        mainLoop@while (cursor != null && cursor.moveToNext()) {
            val conversationId = cursor.getString(1)
            // Each conversation ID is queried at most once per call. Conversations for which
            // isNotifying is true are skipped entirely.
            val conversationIsNotified = notifyingCache.getOrPut(conversationId) {
                conversationRepository.isNotifying(conversationId)
            }

            if(conversationIsNotified) {
                continue@mainLoop
            }

            val remoteJid = cursor.getString(0)

            // Look up the contact for this JID, caching the result
            val contactEntry = rosterLookupCache.getOrPut(remoteJid) {
                // This contact doesn't appear in the cache. Look it up now and add it to the
                // cache for later
                val internalRosterEntry =  contactResolver.lookupRosterEntry(remoteJid)
                // Entries are added only on a cache miss. JIDs without a contact ID all share the
                // null key and count as one entry.
                currentConversationNames[internalRosterEntry.contactId] = internalRosterEntry.displayName
                internalRosterEntry
            }

            // For one to one chats, only count the conversation if it adds a new contact
            if (!GroupChatRepository.isGroupChatJid(conversationId)) {
                // A 1-1 conversation is counted only if its contact is new. For example, two 1-1
                // conversations with the same contact count as one.
                val oldContactsCount = nextConversationNames.size
                nextConversationNames[contactEntry.contactId] = contactEntry.displayName
                if (nextConversationNames.size != oldContactsCount) {
                    notifiedConversationIds.add(conversationId)
                }
            } else {
                // for group chats we don't care about the contact IDs
                notifiedConversationIds.add(conversationId)
            }
            // Only rows that were not skipped update this, so it marks the newest counted message.
            lastSeenPosition = cursor.position
        }

        // This also covers a null or empty cursor and the case where every row was skipped. The ID
        // 200 must match the one passed to notify below.
        if (notifiedConversationIds.isEmpty()) {
            notificationManager.cancel(200)
            return
        }

        // move the cursor back to the most recent message that we want to notify about
        cursor!!.moveToPosition(lastSeenPosition)

        var conversationContent: String? = cursor.getString(2)
        val fromJid = cursor.getString(0)
        val dateAdded = cursor.getLong(3)
        // The sender is looked up again here rather than taken from rosterLookupCache.
        val theSimpleContactEntry = contactResolver.lookupRosterEntry(fromJid)
        val theName = theSimpleContactEntry.displayName
        val theId = theSimpleContactEntry.contactId
        val tickerText = context.resources.getString(R.string.notification_ticker_chat, theName, conversationContent)

        // This counts every row in the cursor, including rows from skipped conversations.
        val numberOfMessages = cursor.count
        val privacyManager = PiiRedactor.instance
        // The JID is hashed before it is logged.
        LOG.info("Message from ${privacyManager.hash(fromJid)}, notify $numberOfMessages messages from ${notifiedConversationIds.size} conversations and ${currentConversationNames.size} contacts")


        // --------------------------------------------------------------------------------
        // Step 2: Construct the intent and headings depending on whether this is an alert
        //         for a single conversation or multiple conversations

        val intent: Intent
        val contentTitle: String
        val titleForLog: String
        val shouldHideContent: Boolean

        // With several conversations, the text lists contact names and the intent opens the chat
        // list. With exactly one, the intent opens that conversation.
        if (notifiedConversationIds.size > 1) {
            conversationContent = null
            intent = ImHelper.createChatIntent(context, true)
            shouldHideContent = false

            // Build the content text from the names of the other contacts
            for ((nextConversationId, nextConversationName) in currentConversationNames) {
                when {
                    // skip contacts without an ID and the contact of the latest message
                    (nextConversationId == null || nextConversationId == theId) ->
                        Unit
                    // If there were only two contacts, name both of them
                    (currentConversationNames.size == 2) -> {
                        conversationContent = context.getString(R.string.notification_two_names_chat, theName, nextConversationName)
                        break
                    }
                    (conversationContent == null) ->
                        conversationContent = nextConversationName
                    else ->
                        conversationContent = context.getString(R.string.notification_list_chat, conversationContent, nextConversationName)
                }
            }
            // If there were more than two entries, add the name of the latest contact to the list
            if (currentConversationNames.size > 2) {
                // For example, with contacts A (latest), B and C, the loop builds "B, C" and this
                // appends A.
                conversationContent = context.getString(R.string.notification_list_plus_name_chat, conversationContent, theName)
            }
            // Use the overriding resource for the title, if there is one
            var formatIndex = R.string.notification_title_chat_multiple
            val resourceOverrides: SparseIntArray? = ResourceVariants.resourceVariants
            if (resourceOverrides != null) {
                // SparseIntArray.get returns 0 for a missing key, so 0 means no override.
                val alternative = resourceOverrides.get(R.string.notification_title_chat_multiple)
                if (alternative != 0) {
                    formatIndex = alternative
                }
            }

            // The arguments are the message count and the number of distinct contacts looked up.
            contentTitle = context.getString(formatIndex, numberOfMessages, currentConversationNames.size)
            titleForLog = contentTitle
        } else {
            // This intent will be used to bring up the chat if someone clicks on the notification.
            val primaryNotificationConversationId: String = notifiedConversationIds.firstOrNull()
                    ?: ""
            // Exactly one conversation was counted on this branch, so the ID is that
            // conversation's.
            intent = Intent(context, IMActivity::class.java).apply {
                action = "com.cysadex.cp.New_Horizon_Communications_1216.im.IM_NOTIF"
                putExtra("conversation id", primaryNotificationConversationId)
                val conversationEntryPointType = when {
                    // If the conversation contains a group chat JID, identify it as group chat:
                    GroupChatRepository.isGroupChatJid(primaryNotificationConversationId) ->
                        ChatEntryPoint.GROUP_CHAT
                    // Otherwise, identify the contact by their contact ID if they resolved to one
                    theSimpleContactEntry.contactId != null -> {
                        putExtra("display_contact_id", theSimpleContactEntry.contactId)
                        ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT
                    }
                    // Otherwise, check whether the JID matched multiple contacts
                    theSimpleContactEntry.multipleContacts ->
                        ChatEntryPoint.ONE_TO_ONE_WITH_MULTIPLE_CONTACTS
                    else ->
                        ChatEntryPoint.ONE_TO_ONE_NO_CONTACT
                }
                putExtra("conversation_summary_type", conversationEntryPointType)
            }
            // Hiding only changes the logged text. The notification still receives
            // conversationContent, which here is the message text.
            shouldHideContent = true
            contentTitle = context.resources.getString(R.string.notification_title_chat_single, theName)
            // The logged title uses the hashed name.
            titleForLog = context.resources.getString(R.string.notification_title_chat_single, privacyManager.hash(theName))
        }

        // ------------------------------------------------------------------------------------
        // Step 3: Send the notification

        // lookup the bitmap from the contacts repository
        val largeIconBitmap = when {
            (currentConversationNames.size == 1 && theId != null) -> runBlocking {
                // runBlocking holds the calling thread until the avatar is fetched and decoded. A
                // missing contact or avatar leaves the large icon null.
                contactsRepository.getById(theId)?.photo?.let {
                    bitmapDecoder.decode(it)
                }
            }
            else -> null
        }

        // This text goes only to the log.
        var notificationText = if(shouldHideContent) {
            "<message content>"
        } else {
            conversationContent
        }
        LOG.showNotification(intent, notificationText, titleForLog)
        // The channel is ensured before the builder is given its ID.
        ChannelManager.INSTANCE.updateImChannel(context)
        val notificationBuilder = NotificationBuilder(context, ChannelManager.imChannelId)
        val n: Notification = notificationBuilder.notification

        // Augment the notification
        n.`when` = dateAdded
        n.icon = R.drawable.notify_chat
        n.tickerText = NotificationBuilder.truncateText(tickerText)

        notificationBuilder.setContentText(conversationContent)
        notificationBuilder.number = numberOfMessages
        // Without an alert, updating an existing notification does not sound or vibrate again.
        notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, !includeAlert)
        notificationBuilder.setContentTitle(contentTitle)

        val deleteIntent = Intent(context, AppService::class.java).apply {
            action = "com.cysadex.cp.New_Horizon_Communications_1216.im.ACK_CHATS"
        }
        // Dismissing the notification starts AppService with ACK_CHATS. The content intent uses
        // FLAG_UPDATE_CURRENT, so an existing request-code-0 activity intent takes the new
        // conversation extras.
        notificationBuilder.notification.deleteIntent = PendingIntent.getService(context, 0, deleteIntent, PendingIntent.FLAG_IMMUTABLE)

        // Set the intent we created when figuring out the title
        notificationBuilder.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Use the contact's avatar as the large icon
        notificationBuilder.setLargeIcon(largeIconBitmap)

        val notification = notificationBuilder.build()

        // Below Oreo, the alert settings are applied to the notification directly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            applyAlertSettings(notification)
        }

        // Notify observers of the IM provider URIs of the change.
        context.contentResolver.notifyChange(IMProvider.chatUri, null)
        context.contentResolver.notifyChange(IMProvider.participantsViewUri, null)
        context.contentResolver.notifyChange(IMProvider.conversationViewUri, null)
        // The same ID as the cancel above, so each call replaces the previous chat notification.
        notificationManager.notify(200, notification)
    }

    companion object {
        @Suppress("unused")
        @JvmField val LOG = AppLog2(MessageNotifier::class.java)
    }
}
