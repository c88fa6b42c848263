/*
 * Turns stanzas from the XMPP connection into stored chat rows. receiveMessage drops stanzas with
 * no sender and stanzas that arrive while signed out. dispatchMessage unwraps carbons, drops
 * archive, MUC, SMS and self-addressed traffic, and sends each remaining stanza to error handling,
 * typed-payload handling or plain storage. A typed payload is found by matching the whole body
 * against accessionPattern and is carried in TaggedContent; it may be a multipart fragment, an id
 * correlator, a group membership notice or a payload posted to the handler. Chat rows are built by
 * createMessageValues, while partial multipart text waits in the roster URI until every part has
 * arrived.
 */
package max

import max.ImLoginController as IMSystem
import android.content.ContentResolver
import android.content.Context
import max.FeatureFlag.DefaultStore
import android.content.ContentUris
import android.content.ContentValues
import android.os.Handler
import com.cysadex.analytics.Analytics
import com.cysadex.common.DiagnosticLog
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.ItemContract.ErrorCondition
import com.cysadex.im.GroupChatManager
import com.cysadex.im.IMProvider
import com.cysadex.im.MediaType
import java.util.Date
import java.util.TreeMap
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StanzaError
import org.jivesoftware.smackx.carbons.packet.CarbonExtension
import org.jivesoftware.smackx.delay.DelayInformationManager
import org.jivesoftware.smackx.forward.packet.Forwarded
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager
import org.jivesoftware.smackx.mam.element.MamElements
import org.jxmpp.jid.BareJid
import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Responsible for storing messages received from the IM network
 */
class MessageReceiver(
    val context: Context,
    private val imHelper: ChatPreferences,
    private val smsHelper: IMSystem,
    private val connectionManager: ImConnectionManager,
    private val mucManager: GroupChatManager,
    private val itemRepository: ItemRepository,
    private val handler: Handler,
    private val imStatisticsRepository: DefaultStore
) : KoinComponent {

    /**
     * Precompiled patterns shared by every receiver instance, used to recognise typed payloads and
     * the fields inside them.
     */
    companion object {
        private val logger = AppLog2(MessageReceiver::class.java)

        /**
         * Used with matches(), so the whole body must fit: an alphanumeric type id, the fixed
         * accession host, a colon, then a payload that may span lines because of DOTALL. A body of
         * "correlator", the host, ":" and "XMPP_ID=a&SMPP_ID=b" yields typeId "correlator" and
         * that payload as content.
         */
        private val accessionPattern: Pattern = Pattern.compile("([a-zA-Z0-9]+)\\.accession\\.cysadex\\.com:(.*)", Pattern.DOTALL)
        private val groupMembershipPattern: Pattern = Pattern.compile("JID=([^&]+)&Action=(joined|left|created|banned)", Pattern.DOTALL)
        /**
         * Applied with matches(), so the payload must hold exactly these two fields in this order,
         * and neither id may contain '&'.
         */
        private val correlatorPattern: Pattern = Pattern.compile("XMPP_ID=([^&]+)&SMPP_ID=([^&]+)")

        /**
         * Groups are id, total parts, this part's number and the text, which may span lines. For
         * "MessageID=m1&MessageParts=3&ThisPart=2&Fragment=hi" the groups are m1, 3, 2 and hi; the
         * two counts are parsed as Int later.
         */
        private val multipartPattern: Pattern = Pattern.compile("MessageID=([^&]+)&MessageParts=([^&]+)&ThisPart=([^&]+)&Fragment=(.*)$", Pattern.DOTALL)
        /**
         * Fallback for payloads without the multipart header: find() takes everything after the
         * first "Fragment=" as the text.
         */
        private val fragmentPattern: Pattern = Pattern.compile("Fragment=(.*)$", Pattern.DOTALL)

        /**
         * Pulls the hex id that follows a URL-encoded "id:" and ends at '+'. Error text holding
         * "id%3A0A1B+" yields "0A1B". Lowercase hex does not match.
         */
        private val smppIdPattern: Pattern = Pattern.compile("id%3A([A-F0-9]+)\\+")
    }

    /**
     * Fetched once and reused for the roster, presence, contact, message and attachment queries
     * below.
     */
    private val contentResolver: ContentResolver = context.contentResolver

    /**
     * Inserts a fragment for a multi-part message into the roster
     */
    private fun insertFragment(remoteJid: BareJid,
                               itemId: String,
                               multipartId: String?,
                               part: Int,
                               body: String?,
                               timestamp: Long) {
        // Redact the Jid and log
        logger.info("Added fragment: $part for MP ID: $multipartId for JID: ${PiiRedactor.instance.redactJid(remoteJid)}")

        // Add an entry to the roster
        val values = ContentValues(6)
        // Rows are keyed by multipart_id. Callers pass a zero-based part index, and item_id names
        // the chat row whose remote_id collects the joined text.
        values.put("remote_jid", remoteJid.toString())
        values.put("item_id", itemId)
        values.put("multipart_id", multipartId)
        values.put("part", part)
        values.put("body", body)
        values.put("timestamp", timestamp)
        // The roster URI for the sender works as a holding area for fragments until all parts of a
        // multipart message have been seen.
        contentResolver.insert(ImHelper.getRosterUri(remoteJid), values)
    }

    /**
     * Create ContentValues for message
     */
    private fun createMessageValues(
        timeStamp: Long,
        content: String?,
        remoteJid: BareJid,
        conversationId: String?,
        remoteId: String?,
        isResend: Boolean,
        isCall: Boolean
    ): ContentValues {
        // Create an entry of the message
        val values = ContentValues(9)
        // Always built from the sender JID passed in, so a carbon of our own message still counts
        // as self here.
        values.put("remote_jid", remoteJid.toString())
        values.put("conversation_id", conversationId)
        // Type 5 when isCall is set. Callers pass the SMS flag for plain messages and true for
        // every multipart row.
        values.put("type", if (isCall) 5 else 0)
        // A row from our own account is stored as outgoing (dir 1) and already delivered. Any
        // other sender gives an incoming row (dir 2) with no delivery_state.
        if (isSelfJid(remoteJid)) {
            values.put("dir", 1)
            values.put("delivery_state", 1)
        } else {
            values.put("dir", 2)
        }
        values.put("text", content)
        values.put("date", timeStamp)
        // Rows built for a resend are always acked. A fresh row is acked only when IM is
        // available, the conversation id is a group chat JID and the sender is self. A 1:1 message
        // from another user therefore gets acked 0.
        if (!isResend) {
            if (imHelper.isImAvailable() &&
                GroupChatRepository.isGroupChatJid(conversationId) &&
                isSelfJid(remoteJid)) {
                values.put("acked", 1)
            } else {
                values.put("acked", 0)
            }
        } else {
            values.put("acked", 1)
        }
        // Side effect on top of building the values: every resend call marks the whole
        // conversation acked in the connection manager.
        if (isResend) {
            connectionManager.markConversationsAcked(conversationId, true)
        }
        // remote_id is what later lookups use to spot duplicates, to find a failed outgoing
        // message and to update a multipart row.
        values.put("remote_id", remoteId)
        return values
    }

    /**
     * Get a timestamp from a message
     */
    private fun getMessageTimestamp(message: Message, isForwarded: Boolean): Date {
        // Starts from the current time. A candidate replaces it only if it is strictly earlier, so
        // a stored time never lies in the future.
        val now = Date()
        var timestamp = now
        // Forwarded carbons read the archivedTime property that dispatchMessage copies from the
        // carbon wrapper. Other messages read the standard delay element. With now at 10:05, a
        // delay of 10:00 gives 10:00, but a delay of 10:10 gives 10:05.
        if (isForwarded) {
            val maybe = JivePropertiesManager.getProperty(message, "archivedTime")
            val archiveDate =
                if (maybe is Date) maybe
                else null
            if (archiveDate != null && archiveDate.time < timestamp.time) {
                timestamp = archiveDate
            }
        } else {
            val stamp = DelayInformationManager.getDelayTimestamp(message)
            if (stamp != null && stamp.time < timestamp.time) {
                timestamp = stamp
            }
        }

        return timestamp
    }

    /**
     * Determine if we are dealing with the self Jid
     */
    private fun isSelfJid(jid: Jid): Boolean {
        // Compares bare JIDs, so any resource of our own account matches. Throws if the connection
        // manager has no connection.
        val selfJid = connectionManager.connection!!.user
        return selfJid != null && jid.asBareJid().equals(selfJid.asBareJid())
    }

    /**
     * Main entry point for receiving messages from the XMPP connection
     */
    fun receiveMessage(messageSender: MessageSender, message: Message?, from: EntityBareJid?) {
        // A stanza is usable only if its own from or the from argument gives a sender.
        if (message == null || message.from == null && from == null) {
            logIgnoredMessage(message, "Ignore message with no from")
            return
        }

        // Nothing is stored while signed out of IM, even if stanzas still arrive.
        if (!imHelper.isSignedInToIm()) {
            logger.info("Ignore message received when signed out")
            return
        }
        // Catches Throwable so that a failed cast, null assertion or provider error during
        // processing is logged instead of escaping to the caller.
        try {
            dispatchMessage(messageSender, message, from)
        } catch (e: Throwable) {
            logger.errorWithThrowable("processMessage failure", e)
        }
    }

    /**
     * Processes a message
     *
     * May either be a plain text message, a secret message or a fragmented (multipart)
     * message on its own or a message fragment for a fragmented message.
     */
    private fun dispatchMessage(messageSender: MessageSender, message: Message, from: EntityBareJid?) {

        // msg may be replaced by the stanza inside a carbon; message keeps the outer wrapper so
        // its delay can still be read.
        var msg = message
        var maybeFrom: BareJid?

        val mamPacketExtension = msg.getExtensionElement("result", "urn:xmpp:mam:2")
        val carbon = CarbonExtension.from(msg)

        // Results replayed from the Message Archive Management log are never stored by this path.
        if (mamPacketExtension is MamElements.MamResultExtension) {
            // Message was an archived message from the Message Archive Management (MAM) log, ignore it
            logIgnoredMessage(msg, "Ignore archived message")
            return
        }

        var isForwardedCarbon = false
        // A carbon is used only if it holds both a forwarded element and a message inside it.
        if (carbon != null) {
            // Message was received using the Message Carbons mechanism
            val forward: Forwarded<Message>? = carbon.forwarded
            if (forward == null) {
                logIgnoredMessage(msg, "Ignore carbon message without a forward")
                return
            }
            val forwardedMessage: Message? = forward.forwardedStanza
            if (forwardedMessage == null) {
                logIgnoredMessage(message, "Ignore forwarded carbon none message")
                return
            }
            msg = forwardedMessage
            isForwardedCarbon = true
            // The delay is read from the outer carbon, not the forwarded stanza. It is copied onto
            // a rebuilt stanza as archivedTime so that getMessageTimestamp can pick it up later.
            val stamp = DelayInformationManager.getDelayTimestamp(message)
            if (stamp != null) {
                // Keep the carbon's delay so that the stored message gets the archived time
                val builder = msg.asBuilder()
                JivePropertiesManager.addProperty(builder, "archivedTime", stamp)
                msg = builder.build()
            }
            if (msg.from == null) {
                logIgnoredMessage(msg, "Ignore carbon message with no from")
                return
            }
            // For carbons the sender comes from the inner stanza, and the from argument is
            // ignored.
            maybeFrom = msg.from.asBareJid()
        } else {
            maybeFrom = from?.asBareJid()
        }

        // When neither the carbon nor the caller gives a sender, the sender's partner address is
        // used.
        val from = maybeFrom ?: messageSender.getPartnerAddress(msg)
        val to = msg.to.asBareJid()

        // Only handle single chat messages or normal messages for now
        val messageType = msg.type
        // Stanzas with a MUC user element or a direct conference invitation element are dropped
        // here, in every case.
        val mucExtension = msg.getExtensionElement("x", "http://jabber.org/protocol/muc#user")
        val mucExtension2 = msg.getExtensionElement("x", "jabber:x:conference")
        if (mucExtension != null || mucExtension2 != null) {

            logger.info("Ignore MUC message: " + msg.stanzaId)
            return
        }

        // When auto-provisioned IM is off, SMS traffic is dropped whichever side the SMS JID is
        // on.
        if (!imHelper.isAutoProvImEnabled()) {
            if (smsHelper.isSmsJid(to.toString())) {
                logger.info("Ignore SMS message because SMS not enabled")
                return
            }
            if (smsHelper.isSmsJid(from!!.toString())) {
                logger.info("Ignore SMS message because SMS not enabled")
                return
            }
        }

        val content = msg.body
        val stanzaId = msg.stanzaId
        logger.info("processMessage $stanzaId : " +
            PiiRedactor.instance.redactJid(messageSender.getPartnerAddress(msg)) + " -> " +
            PiiRedactor.instance.redactJid(msg.to))

        val accessionMatcher: Matcher? = content?.let {
            accessionPattern.matcher(it)
        }
        var accession: String? = null
        var accessionId: String? = null
        // The body must match accessionPattern as a whole. If it does not, both parts stay null
        // and the body is treated as plain text.
        if (content != null && accessionMatcher != null && accessionMatcher.matches()) {
            accession = accessionMatcher.group(1)
            accessionId = accessionMatcher.group(2)
        }

        // A non-null TaggedContent is what later sends the stanza to handleTypedMessage instead of
        // storeMessage.
        val secretMessage = if (accession != null) TaggedContent(accession, accessionId) else null

        // Drops a stanza whose recipient starts with the partner resource, ignoring case. Carbons
        // and group membership notices are exempt from this check.
        if (msg.to.toString().startsWith(messageSender.getPartnerResource(msg).toString(), true)
            && !isForwardedCarbon && "groupmembership" != secretMessage?.typeId) {
            logIgnoredMessage(msg, "Ignore unexpected inbound message")
            return
        }

        // Ignore subject change messages
        if (GroupChatRepository.isGroupChatJid(msg.from.asBareJid().toString()) && from == null) {
            logIgnoredMessage(msg, "Ignore subject change message")
            return
        }

        // Handle errors
        if (messageType === Message.Type.error) {
            val error = msg.error
            val xmppId = msg.stanzaId
            val fromJid = PiiRedactor.instance.redactJid(msg.from)
            val toJid = PiiRedactor.instance.redactJid(msg.to)
            val errorCondition = error.condition
            logger.info("Message: <stanzaID = $xmppId, From = $fromJid, To = $toJid> Error: $error Condition: $errorCondition")

            // If the XMPP ID is not set check if the SMPP is in the error body and try
            // to correlate it, otherwise store the error for UI display
            var id: String? = xmppId
            // Without a stanza id there is nothing to match, so only the diagnostic record below
            // is written.
            if (xmppId.isNullOrEmpty()) {
                logger.error("No id on XMPP error message: $error with condition: ${error.condition}")
                id = null
            } else if ("fakexmpp_id" == xmppId) {
                val matcher = smppIdPattern.matcher(error.conditionText)
                if (matcher.find()) {
                    val smppId = matcher.group(1)
                    val cursor = contentResolver.query(
                        ImHelper.getPresenceUri(from!!),
                        arrayOf("xmpp_id"), "smpp_id = ?", arrayOf(smppId), null
                    )
                    // use closes the cursor. If no mapping row exists, id becomes null and no
                    // message is updated.
                    cursor.use {
                        if (it != null && it.moveToFirst()) {
                            id = it.getString(0)
                            logger.info("Found XMPP ID: $id")
                        } else {
                            logger.error("Failed to find XMPP ID for SMPP ID: $smppId")
                            id = null
                        }
                    }
                } else {
                    logger.error("Failed to find SMPP ID in message")
                    id = null
                }
            }

            val condition = error.condition
            val thread = msg.thread
            var errorCondition2 = ErrorCondition.JID_MALFORMED

            logger.info(" Error type: $condition ID: $xmppId Thread: $thread")

            // Only a resolved, non-empty id leads to the lookup and update. Otherwise
            // correlationId is null and the sender JID is used in the diagnostic record.
            val correlationId = if (id != null && !id!!.isEmpty()) {
                // Five stanza conditions map to their own ErrorCondition, and every other
                // condition maps to ERROR. The initial JID_MALFORMED is only a placeholder until
                // this point.
                when (condition) {
                    StanzaError.Condition.jid_malformed -> errorCondition2 = ErrorCondition.JID_MALFORMED
                    StanzaError.Condition.bad_request -> errorCondition2 = ErrorCondition.BAD_REQUEST
                    StanzaError.Condition.not_acceptable -> errorCondition2 = ErrorCondition.NOT_ACCEPTABLE
                    StanzaError.Condition.remote_server_timeout -> errorCondition2 = ErrorCondition.REMOTE_SERVER_TIMEOUT
                    StanzaError.Condition.internal_server_error -> errorCondition2 = ErrorCondition.INTERNAL_SERVER_ERROR
                    else -> errorCondition2 = ErrorCondition.ERROR
                }

                val args = arrayOf<String>(id!!)
                var conversationId: String? = null

                // Attempt to find original message and correlation id using remote id
                val cursor = contentResolver.query(
                    ImHelper.getContactUri(from!!),
                    arrayOf("_id", "text", "conversation_id", "date"),
                    "dir = 1 AND remote_id = ?",
                    args,
                    null
                )
                cursor.use {
                    if (it != null && it.moveToFirst()) {

                        var mediaType = MediaType.NONE
                        // Column 2 is the conversation id. It serves both to build the message URI
                        // and, further down, as the correlation id in the diagnostic record.
                        val chatId = it.getString(2)
                        conversationId = chatId
                        val origMsgUri = ImHelper.getChatMessageUri(chatId, it.getLong(0))

                        // Only a malformed JID is reported as "Bad DN"; every other condition is
                        // reported as "AMS rejected".
                        val failureCause = if (errorCondition2 == ErrorCondition.JID_MALFORMED) {
                            "Bad DN"
                        } else {
                            "AMS rejected"
                        }
                        // The first attachment row, if any, gives both the size and the media
                        // type. A 20-character text with a 1000-byte attachment gives a length of
                        // 1020.
                        var attachmentSize: Long = 0
                        contentResolver.query(
                            ImHelper.getImMessageUri(it.getLong(0)),
                            arrayOf("_id", "mime_type"),
                            null, null, null
                        )?.use { it2 ->
                            if (it2.moveToFirst()) {
                                attachmentSize = ImConnectionManager.getAttachmentSize(context,
                                    ContentUris.withAppendedId(IMProvider.attachmentUri, it2.getLong(0)))
                                mediaType = MediaType.fromMimeType(it2.getString(1))
                            }
                        }
                        val length = it.getString(1).length + attachmentSize
                        val timestamp = it.getLong(3)
                        val data = Analytics(4)
                        data.put("err", failureCause)
                        data.put("st", timestamp)
                        ImHelper.logMessageAnalytics(length, mediaType, data)

                        // Update state in message
                        val values = ContentValues(1)
                        // The ErrorCondition code is stored as the row's delivery_report.
                        values.put("delivery_report", errorCondition2.code)

                        // Repeats the dir and remote_id selection on the message URI. The count of
                        // changed rows decides which log line is written, and more than one means
                        // several rows share the remote id.
                        val result = contentResolver.update(
                            origMsgUri,
                            values,
                            "dir = 1 AND remote_id = ?",
                            args
                        )
                        if (result == 1) {
                            logger.info("Marked message $id with error $condition ($errorCondition2)")
                        } else if (result > 1) {
                            logger.error("Multiple ($result) messages updated! Id: $xmppId Remote ID: $id Error: $condition State: $errorCondition2")
                        } else {
                            logger.error("Failed to update message for error: $condition ID: $xmppId Remote ID: $id")
                        }
                    } else {
                        logger.error("Failed to find message for error: $condition ID: $xmppId Remote ID: $id")
                    }
                }
                // The conversation id of the matched row, or null if no row was found, becomes the
                // value of the if-expression.
                conversationId
            } else {
                null
            }

            // Records the conversation id, or the sender when no conversation was matched,
            // together with the thread and the condition.
            DiagnosticLog.FAILED_IMS.record("${correlationId ?: from} \$$thread $condition")
        } else {
            // Got a text message, check if it's a secret message or not
            if (content != null && !content.isEmpty()) {
                if (Message.Type.chat === messageType || Message.Type.groupchat === messageType || Message.Type.normal === messageType) {
                    // A message is flagged as SMS when either side is an SMS JID. The flag reaches
                    // createMessageValues as isCall, which gives row type 5.
                    val improvised = (smsHelper.isSmsJid(to.toString()) || smsHelper.isSmsJid(from!!.toString()))
                    if (secretMessage != null) {
                        handleTypedMessage(messageSender, msg, secretMessage, content, from!!, to, isForwardedCarbon)
                    } else {
                        storeMessage(messageSender, msg, content, from!!, to, isForwardedCarbon, improvised)
                    }
                }
            }
        }
    }

    /**
     * The message contained a secret message type
     */
    private fun handleTypedMessage(messageSender: MessageSender,
                                   msg: Message,
                                   secretMessage: TaggedContent,
                                   secretContent: String?,
                                   from: BareJid,
                                   to: BareJid,
                                   isForwardedCarbon: Boolean) {

        // Describe the secret message type and body
        var contentStr = "body "
        // For fragments, everything up to "Fragment=" is logged and the text is masked.
        // "MessageID=m1&…&Fragment=hi" is logged as "body MessageID=m1&…&Fragment=###".
        if ("fragment" == secretMessage.typeId && secretContent != null) {
            val parts = secretContent.split(Regex("Fragment="), 2).toTypedArray()
            contentStr += if (parts.isNotEmpty()) parts[0] + "Fragment=###" else ""
        } else {
            // Other payloads are logged as they are, cut to their first 1000 characters.
            if (secretContent != null && secretContent.length >= 1000) {
                val fragment = secretContent.substring(0, 1000)
                contentStr = "body $fragment...[truncated]"
            } else {
                contentStr += secretContent
            }
        }
        logger.info(contentStr)

        // Handle with specific processing based on type
        when (secretMessage.typeId) {
            "fragment" -> {
                val matcher = multipartPattern.matcher(secretMessage.content!!)
                if (matcher.find()) {
                    var multiPart: Boolean
                    var numParts = -1
                    var partNum = -1
                    var multiPartId: String? = null
                    var content: String? = null
                    // A count that is not a number leaves multiPart false, so the fragment is
                    // logged and dropped.
                    try {
                        multiPartId = matcher.group(1)
                        numParts = Integer.parseInt(matcher.group(2)!!)

                        partNum = Integer.parseInt(matcher.group(3)!!)
                        content = matcher.group(4)
                        multiPart = true

                    } catch (nfe: NumberFormatException) {
                        multiPart = false
                    }

                    if (!multiPart) {
                        logger.error("Unexpected multi-part message format: mpId = $multiPartId, numParts = $numParts, partNum = $partNum")
                    } else if (partNum > numParts || numParts < 1 || partNum < 1) {
                        logger.error("Unexpected multi-part message number: mpId = $multiPartId, numParts = $numParts, partNum = $partNum")
                    } else {
                        // A one-part message needs no joining and is stored at once as an SMS-type
                        // row.
                        if (numParts == 1) {
                            storeMessage(messageSender, msg, content, from, to, isForwardedCarbon, true)
                            return
                        }
                        // Stored parts are indexed from zero
                        val partIndex = partNum - 1
                        // The TreeMap keeps the parts in index order, so iterating over it joins
                        // them in sequence.
                        val fragments = TreeMap<Int, String?>()
                        fragments[partIndex] = content
                        // Starts as this stanza's id. Any stored row replaces it with its own
                        // item_id, which is the id of the part that arrived first, so every later
                        // part updates that same chat row.
                        var itemId = msg.stanzaId
                        var isFirst = true
                        var count = 1
                        val cursor = contentResolver.query(
                            ImHelper.getRosterUri(from),
                            arrayOf("part", "body", "item_id"),
                            "multipart_id = ?",
                            arrayOf(multiPartId),
                            null
                        )

                        cursor?.use {
                            while (it.moveToNext()) {
                                val storedIndex = it.getInt(0)
                                // Stored indexes outside 0 until numParts are skipped and not
                                // counted.
                                if (storedIndex < 0 || storedIndex >= numParts) {
                                    continue
                                }
                                // A stored body overwrites the map entry for its index, including
                                // the entry for the part that just arrived.
                                fragments[storedIndex] = it.getString(1)
                                itemId = it.getString(2)
                                count++
                                isFirst = false
                            }
                        }

                        // Fills gaps with one ellipsis per run of missing parts. With four parts
                        // and only indexes 0 and 2 present as "A" and "C", the text becomes
                        // "A…C…".
                        val text = StringBuilder()
                        var multiPartEllipsis = false
                        var nextIndex = 0
                        for ((index, fragment) in fragments) {
                            if (index > nextIndex && !multiPartEllipsis) {
                                text.append(context.resources.getString(R.string.chat_ellipsis))
                                multiPartEllipsis = true
                            }
                            // A stored fragment with a null body counts as missing and gets an
                            // ellipsis unless one was just written.
                            if (fragment == null) {
                                if (!multiPartEllipsis) {
                                    text.append(context.resources.getString(R.string.chat_ellipsis))
                                    multiPartEllipsis = true
                                }
                            } else {
                                text.append(fragment)
                                multiPartEllipsis = false
                            }
                            nextIndex = index + 1
                        }
                        // Parts missing after the last known index get one trailing ellipsis.
                        if (nextIndex < numParts && !multiPartEllipsis) {
                            text.append(context.resources.getString(R.string.chat_ellipsis))
                        }

                        // When the count reaches the total, all stored fragments for this id are
                        // deleted and the current part is not saved. Otherwise the current part is
                        // kept for later.
                        if (count == numParts) {
                            // Remove all the fragments in the Roster content
                            val deleteCount = contentResolver.delete(
                                ImHelper.getRosterUri(from),
                                "multipart_id = ?", arrayOf(multiPartId)
                            )
                            logger.info("Deleted $deleteCount with MP ID: $multiPartId for JID: ${PiiRedactor.instance.redactJid(from)}")
                        } else {
                            // Insert this part's text and keep going
                            insertFragment(from, itemId, multiPartId, partIndex, content, System.currentTimeMillis())
                        }

                        // The part that arrives first creates the chat row. Each later part
                        // rewrites the row with the joined text, and the final part also resets
                        // the unacked messages.
                        if (isFirst) {
                            handleFragmentedMessage(messageSender, msg, text.toString(), itemId, from)
                        } else {
                            updateFragmentedMessage(messageSender, msg, text.toString(), itemId, from, count == numParts)
                        }
                    }
                } else {
                    // No "ThisPart" this is a Fragment
                    val matcherFrag = fragmentPattern.matcher(secretMessage.content!!)
                    // Without a full header, the text after "Fragment=" is stored as a normal
                    // SMS-type message.
                    if (matcherFrag.find()) {
                        storeMessage(messageSender, msg, matcherFrag.group(1), from, to, isForwardedCarbon, true)
                    } else {
                        val xmppId = msg.stanzaId
                        val fromJid = PiiRedactor.instance.redactJid(msg.from)
                        val toJid = PiiRedactor.instance.redactJid(msg.to)
                        logger.error("Failed to find fragment for message: StanzaID = $xmppId, From = $fromJid, To = $toJid")
                    }
                }
            }
            "zoom" -> {
                // Carbons of this type are skipped. Otherwise the work is posted to the handler
                // and runs on its thread, with the timestamp taken now.
                if (!isForwardedCarbon) {
                    val timestamp = getMessageTimestamp(msg, isForwardedCarbon)
                    handler.post(ZoomRunnable(this, messageSender, secretMessage, timestamp))
                } else {
                    logger.info("Ignore Zoom message carbon")
                }
            }
            "correlator" -> {
                val matcher = correlatorPattern.matcher(secretMessage.content!!)
                // The payload must be exactly the XMPP and SMPP id pair. Anything else is logged
                // and dropped.
                if (matcher.matches()) {
                    val xmppId = matcher.group(1)
                    val smppId = matcher.group(2)
                    val account = PiiRedactor.instance.redactJid(from)
                    logger.info("Added map for XMPP ID: $xmppId SMPP ID: $smppId for JID: $account")

                    val values = ContentValues(3)
                    values.put("remote_jid", from.toString())
                    values.put("xmpp_id", xmppId)
                    values.put("smpp_id", smppId)
                    // The stored mapping is read back by the error branch of dispatchMessage when
                    // an error stanza carries the placeholder id.
                    contentResolver.insert(ImHelper.getPresenceUri(from), values)
                } else {
                    logger.error("Correlator failed to match expected format from " + PiiRedactor.instance.redactJid(from))
                }
            }
            "groupmembership" -> {
                val msgContent = secretMessage.content!!
                val matcher = groupMembershipPattern.matcher(msgContent)
                if (!matcher.find()) {
                    logger.error("Bad group hidden message " + PiiRedactor.instance.hash(msgContent))
                    return
                }
                val membershipState: GroupChatManager.MembershipState
                try {
                    // The action must match a MembershipState name exactly. An unknown name raises
                    // IllegalArgumentException, which is caught here and ends processing.
                    membershipState = GroupChatManager.MembershipState.valueOf(matcher.group(2)!!)
                } catch (e: IllegalArgumentException) {
                    logger.warn("Unknown group membership type " + e.message)
                    return
                }

                val extensionStamp = DelayInformationManager.getDelayTimestamp(msg)
                val now = Date()
                var timestamp = now
                // A delay stamp is used unless it lies after now. Its presence also marks the
                // notice as delayed.
                if (extensionStamp != null && !extensionStamp.after(timestamp)) {
                    timestamp = extensionStamp
                }

                var fromJid: EntityBareJid
                try {
                    // The acting user is parsed from the resource of the room JID, as the log text
                    // below shows. Notices that cannot be parsed are dropped.
                    fromJid = JidCreate.entityBareFrom(msg.from.resourceOrEmpty)
                } catch (e: XmppStringprepException) {
                    logger.error("From Jid not in expected format \"chatroom@blah.com/user@blah.com/client-id\": ${PiiRedactor.instance.redactJid(msg.from)} ${e.message}")
                    return
                }

                val aboutJid: EntityBareJid
                try {
                    aboutJid = JidCreate.entityBareFrom(matcher.group(1)!!)
                } catch (e: XmppStringprepException) {
                    logger.error("Object Jid could not be parsed: " + e.message)
                    return
                }

                // Group membership notices must come through a MucMessenger. Any other sender
                // makes this cast throw, and receiveMessage catches and logs it.
                val muc = (messageSender as MessageSender.MucMessenger).muc
                val stanzaId = msg.stanzaId
                val isDelayed = extensionStamp != null
                GroupChatManager.log.info("Handle group membership message for muc ${PiiRedactor.instance.describeMucRoom(muc)}, type: $membershipState from: ${PiiRedactor.instance.redactJid(fromJid)} about: ${PiiRedactor.instance.redactJid(aboutJid)}")
                val user = mucManager.connection!!.user
                if (user == null) {
                    GroupChatManager.log.warn("No jid for this user may not parse messages about this user correctly")
                }
                // When the connection has no user, both flags are false, so self-related cases are
                // treated as if about another member.
                val isFromMe = user != null && fromJid == user.asEntityBareJid()
                val isAboutMe = user != null && aboutJid == user.asEntityBareJid()
                // Creation notices are ignored.
                if (GroupChatManager.MembershipState.created == membershipState) {
                    return
                }

                // Work out which membership event to record, and who it is for
                val eventType: Int
                // A join or leave about ourselves is skipped. A join gives event 1 and a leave
                // gives event 4, both recorded as from the member concerned.
                if (GroupChatManager.MembershipState.banned != membershipState) {
                    if (isAboutMe) {
                        return
                    }
                    if (GroupChatManager.MembershipState.joined == membershipState) {
                        eventType = 1
                        fromJid = aboutJid
                    } else if (GroupChatManager.MembershipState.left == membershipState) {
                        eventType = 4
                        fromJid = aboutJid
                    } else {
                        eventType = -1
                    }
                } else if (isAboutMe) {
                    // A ban of ourselves leaves the room only for a live notice, not for a delayed
                    // one being replayed. Event 9 is recorded either way.
                    if (!isDelayed) {
                        mucManager.leaveMuc(muc, true, false)
                    }
                    eventType = 9
                } else {
                    // A ban of another member is event 10 if we did it and 8 otherwise, and the
                    // group's member list is refreshed.
                    eventType = if (isFromMe) 10 else 8
                    mucManager.updateGroup(muc.room, muc, timestamp, mucManager.getMembers(muc), true)
                }
                // Only positive event types are recorded. -1 is used for states the branches above
                // don't map.
                if (eventType > 0) {
                    mucManager.eventStore.addMembershipEvent(fromJid.toString(), aboutJid.toString(), muc.subject,
                        muc.room.toString(), eventType, timestamp, stanzaId)
                }
                return
            }
            else -> logger.error("Unknown Message Type ID: " + secretMessage.typeId)
        }
    }

    /**
     * Store a multi-part message that is the first message in a set
     */
    private fun handleFragmentedMessage(messageSender: MessageSender,
                                        msg: Message,
                                        content: String,
                                        itemId: String,
                                        from: BareJid) {

        // Get conversation Id and create message values
        val conversationId = messageSender.getChatId(from.toString())
        // Uses the delay element, not archivedTime, because fragments are read with isForwarded
        // false.
        val timestamp = getMessageTimestamp(msg, false).time
        // remote_id is set to itemId so that later parts can find this row and update it.
        val values = createMessageValues(timestamp, content, from, conversationId, itemId, false, true)
        itemRepository.insert(conversationId!!, values)
        logger.info("Added fragmented message: $itemId")
    }

    private fun storeMessage(messageSender: MessageSender,
                             msg: Message,
                             content: String?,
                             from: BareJid,
                             to: BareJid,
                             isForwardedCarbon: Boolean,
                             improvised: Boolean
    ) {

        // Determine remote JID: a carbon of our own message belongs to the conversation with the recipient
        var correctsExistingMessage = false
        // A carbon of our own message is filed under the conversation with the recipient, not
        // under ourselves.
        var remoteJid = from
        if (isForwardedCarbon && from == connectionManager.connection!!.user.asBareJid()) {
            remoteJid = to
        }

        val length = content!!.length
        logger.info("Received message len $length")
        // Every stored message is counted in both analytics and the local statistics, even one
        // later found to be a duplicate.
        get<AnalyticsTracker>().trackEventWithData("IM receive message", "message length", length)
        imStatisticsRepository.recordMessageReceived()
        val conversationId = messageSender.getChatId(remoteJid.toString())
        val timestamp = getMessageTimestamp(msg, isForwardedCarbon).time
        // Built with from rather than remoteJid, so an own carbon becomes an outgoing, delivered
        // row. A carbon is also passed as a resend, which marks it acked.
        val values = createMessageValues(timestamp, content, from, conversationId, msg.stanzaId, isForwardedCarbon, improvised)
        var wasStored = true

        // A Last Message Correction overwrites the newest incoming row (dir 2), picked by date
        // only, with the new values and the edited flag.
        if (msg.getExtension("urn:xmpp:message-correct:0") != null) {
            correctsExistingMessage = true
            val messageUri = ImHelper.getChatUri(conversationId!!)
            val c = itemRepository.contentResolver.query(
                messageUri,
                arrayOf("remote_id"),
                "dir=?",
                arrayOf(2.toString()),
                "date desc limit 1"
            )
            c.use {
                if (it != null && it.moveToFirst()) {
                    val supersededId = it.getString(0)
                    values.put("edited", true)
                    val updated = itemRepository.contentResolver.update(
                        messageUri,
                        values,
                        "remote_id=?",
                        arrayOf(supersededId)
                    )
                    ItemRepository.logger.info("Correct existing message $supersededId updated $updated rows")
                } else {
                    // No message to correct so treat as new message
                    correctsExistingMessage = false
                    ItemRepository.logger.info("No message to correct, so treat as new message")
                }
            }
        }

        if (!correctsExistingMessage) {
            // Search for an existing message with the same remote ID so that
            // the message is not stored twice
            val remoteId = msg.stanzaId
            // A stanza without an id skips the duplicate check and is always inserted.
            if (remoteId != null) {
                val messageUri = ImHelper.getChatUri(conversationId!!)
                val c = itemRepository.contentResolver.query(
                    messageUri,
                    arrayOf("remote_id"),
                    "remote_id=?",
                    arrayOf(remoteId),
                    null
                )
                // A null cursor leaves wasStored true, so the message is inserted.
                c?.use {
                    if (it.moveToFirst()) {
                        wasStored = false
                        ItemRepository.logger.warn("Detected duplicate message, remote ID $remoteId, conversation ID ${PiiRedactor.instance.hash(conversationId)}")
                    } else {
                        wasStored = true
                    }
                }
            }

            if (wasStored) {
                itemRepository.insert(conversationId!!, values)
            }
        }

        // A duplicate message is just ignored
        if (!isForwardedCarbon && wasStored) {
            connectionManager.resetUnackedMessages(from, conversationId!!)
        }
    }

    /**
     * Store a multi-part message that is not the first message in a set
     */
    private fun updateFragmentedMessage(messageSender: MessageSender,
                                        msg: Message,
                                        content: String?,
                                        itemId: String,
                                        from: BareJid,
                                        shouldLeave: Boolean) {

        // Get conversation Id and create message values
        val conversationId = messageSender.getChatId(from.toString())
        val timestamp = getMessageTimestamp(msg, false).time
        val values = createMessageValues(timestamp, content, from, conversationId, itemId, false, true)

        // Update the stored message with the combined text
        itemRepository.contentResolver.update(
            ImHelper.getChatUri(conversationId!!),
            values,
            "remote_id=?", arrayOf(itemId))
        logger.info("Updated fragmented message: $itemId")

        // shouldLeave is true only once every part has arrived.
        if (shouldLeave) {
            connectionManager.resetUnackedMessages(from, conversationId)
        }
    }

    /**
     * Logs the stanza XML with attributes redacted. XML longer than 1000 characters is cut to its
     * first 1000.
     */
    private fun logIgnoredMessage(message: Message?, msg: String) {
        val xml = message?.toXML()
        if (xml != null && xml.length > 1000) {
            val truncatedMsg = PiiRedactor.instance.redactAttributes(xml.subSequence(0, 1000).toString())
            logger.warn(msg + truncatedMsg + "... [truncated]")
        } else {
            logger.warn(msg + PiiRedactor.instance.redactAttributes(xml.toString()))
        }
    }

    /**
     * Container for string data pair
     * Used to pass the values of IM message payloads a.k.a. typed messages
     */
    class TaggedContent(internal val typeId: String, internal val content: String?) {

        /**
         * Two instances are equal when both typeId and content are equal, and a null content only
         * equals another null content.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is TaggedContent) return false

            if (typeId != other.typeId) return false
            if (content != other.content) return false

            return true
        }

        /**
         * Combines the two fields with the usual factor of 31, and a null content adds 0, which
         * keeps the hash consistent with equals.
         */
        override fun hashCode(): Int {
            var result = typeId.hashCode()
            result = 31 * result + (content?.hashCode() ?: 0)
            return result
        }

        /**
         * The label reads SecretMessage, not the class name, and the content appears in full.
         */
        override fun toString(): String {
            return "SecretMessage(typeId=$typeId, content=$content)"
        }
    }
}

/** Counts one more chat message received, for the usage statistics. */
private fun DefaultStore.recordMessageReceived() {
    // Reads the stored count, with 0 when unset, and writes back one more.
    putInt("IM_MESSAGES_RECEIVED", getInt("IM_MESSAGES_RECEIVED", 0) + 1)
}
