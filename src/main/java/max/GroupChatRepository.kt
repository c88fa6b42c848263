/*
 * Reads and writes group chat rows, their participants and their message items through the app's
 * content provider. Each target URI is built by appending a room id, and for one participant also
 * a participant jid, as path segments. Reads open a cursor, take the first row or every row, and
 * fall back to a fixed default when the cursor is null or empty. upsertParticipantStatus calls
 * participantExists and getParticipantStatus first, then picks an update or an insert on the same
 * room/participant URI shape. Koin supplies the analytics tracker used when the notification
 * setting changes.
 */
package max

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.cysadex.im.IMProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.Date
import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

class GroupChatRepository(val context: Context) : KoinComponent {

    companion object {
        @JvmField
        val log = AppLog2(GroupChatRepository::class.java)

        /**
         * A null jid yields false; otherwise only ids with the "chatroom-" prefix count, so
         * "chatroom-42" is true and "42" is false.
         */
        @JvmStatic
        fun isGroupChatJid(jid: String?): Boolean {
            return jid?.startsWith("chatroom-") ?: false
        }
    }

    /**
     * Taken once from the given context at construction and used by every query and write below.
     */
    @JvmField
    val contentResolver: ContentResolver = context.contentResolver

    /**
     * Inserts one message item row for the room. acked always starts at 0, the date is stored as
     * epoch milliseconds, and the nullable ids are put as given, so a null id or subject is stored
     * as null.
     */
    fun insertMessage(conversationJid: String?,
                      userJid: String?,
                      groupSubject: String?,
                      roomJid: String,
                      family: Int,
                      date: Date,
                      messageId: String?) {
        // The capacity is only an initial size hint; the map grows to hold the eight values put
        // below.
        val values = ContentValues(7)
        values.put("group_chat_id", roomJid)
        values.put("type_id", family)
        values.put("participant_jid_id", conversationJid)
        values.put("acked", 0)
        values.put("date", date.time)
        values.put("subject", groupSubject)
        values.put("msg_id", messageId)
        values.put("object_jid", userJid)

        contentResolver.insert(IMProvider.groupChatItemsUri, values)
    }

    /**
     * Keeps one participant row per room and bare jid. An existing row is updated only when its
     * stored status differs, so repeating the same status issues no write; a missing row is
     * inserted with the given status.
     */
    fun upsertParticipantStatus(
            roomJid: String,
            participantBareJid: String,
            status: Int
    ) {
        if (participantExists(roomJid, participantBareJid)) {
            // Queries the same URI as participantExists; if the row is gone by now, this reads the
            // default 0.
            val currentParticipantStatus = getParticipantStatus(roomJid, participantBareJid)
            if (currentParticipantStatus != status) {
                // The participant jid is hashed before logging, while the room id is logged as is.
                log.info("updateMucParticipantStatus - setting "
                        + PiiRedactor.instance.hash(participantBareJid)
                        + " in " + roomJid
                        + " to " + status)

                val participantStatusUpdate = ContentValues(1)
                participantStatusUpdate.put("status_id", status)

                // Nests the room jid and then the participant jid as path segments, such as
                // participantsUri/room/participant, to address a single participant row.
                val uri = Uri.withAppendedPath(
                        Uri.withAppendedPath(
                                IMProvider.participantsUri,
                                roomJid
                        ),
                        participantBareJid
                )
                contentResolver.update(uri, participantStatusUpdate, null, null)
            }
        } else {
            log.info("addParticipantToParticipantsTable: "
                    + PiiRedactor.instance.hash(participantBareJid)
                    + " to " + roomJid
                    + " with status " + status)

            val values = ContentValues(3)
            values.put("group_chat_id", roomJid)
            values.put("remote_bare_jid_id", participantBareJid)
            values.put("status_id", status)

            // The insert goes to the bare participants URI, and the room and jid travel as column
            // values instead of path segments.
            contentResolver.insert(IMProvider.participantsUri, values)
        }
    }

    /**
     * Maps each row of the room's participants view to a Recipient built from its label and jid.
     * When onlyIncludeConfirmedParticipants is true, inactive participants are skipped; otherwise
     * every row is kept. A null cursor yields an empty list, and the query runs on the caller's
     * dispatcher.
     */
    suspend fun getConversationRecipients(groupChatId: String?, onlyIncludeConfirmedParticipants: Boolean): ArrayList<Recipient> {
        val out = ArrayList<Recipient>()

        val uri = Uri.withAppendedPath(IMProvider.participantsViewUri, groupChatId)
        val cursor = contentResolver.query(
                uri,
                ChatParticipant.participantProjection,
                null,
                null,
                null)

        // use closes the cursor after the loop, even if ChatParticipant.fromCursor throws.
        cursor?.use {
            while (it.moveToNext()) {
                val participant = ChatParticipant.fromCursor(context, it)

                if (!onlyIncludeConfirmedParticipants || participant.isActive) {
                    out.add(Recipient.fromJid(participant.label, participant.jid))
                }
            }
        }

        return out
    }

    /**
     * Reads the status column of the room's first row. It returns 2 when the cursor is null or
     * empty, and getColumnIndexOrThrow throws if the column is absent.
     */
    fun getConversationStatus(groupChatId: String?): Int {
        val uri = Uri.withAppendedPath(IMProvider.groupChatUri, groupChatId)
        var participationStatus = 2

        val cursor = contentResolver.query(uri,
                null,
                null,
                null,
                null)
        cursor?.use {
            if (it.moveToFirst()) {
                participationStatus = it.getInt(it.getColumnIndexOrThrow("status"))
            }
        }

        return participationStatus
    }

    /**
     * Returns subject_id from the room's first row. It falls back to an empty string when there is
     * no row or the stored value is null.
     */
    fun getSubject(groupChatId: String?): String {
        var subject = ""

        val uri = Uri.withAppendedPath(IMProvider.groupChatUri, groupChatId)
        val cursor = contentResolver.query(uri,
                null,
                null,
                null,
                null)

        cursor?.use {
            if (it.moveToFirst()) {
                subject = it.getString(it.getColumnIndexOrThrow("subject_id")) ?: ""
            }
        }

        log.info("getGroupChatSubject for " + groupChatId + " got " + PiiRedactor.instance.hash(subject))
        return subject
    }

    /**
     * Returns status_id of the one row addressed by room and participant jid, defaulting to 0 when
     * no row exists; this default differs from getConversationStatus's 2.
     */
    fun getParticipantStatus(roomJid: String, participantBareJid: String): Int {
        var participationStatus = 0

        val uri = Uri.withAppendedPath(
                Uri.withAppendedPath(IMProvider.participantsUri, roomJid),
                participantBareJid
        )
        val cursor = contentResolver.query(uri, null, null, null, null)

        cursor?.use {
            if (it.moveToFirst()) {
                participationStatus = it.getInt(it.getColumnIndexOrThrow("status_id"))
            }
        }

        return participationStatus
    }

    /**
     * Collects every stored participant jid for the room that parses as an entity bare jid.
     */
    fun getParticipants(groupChatId: String?): MutableList<EntityBareJid> {
        val participantList = ArrayList<EntityBareJid>()

        val uri = Uri.withAppendedPath(IMProvider.participantsUri, groupChatId)
        val cursor = contentResolver.query(uri,
                null,
                null,
                null,
                null)

        cursor?.use {
            while (it.moveToNext()) {
                val jidString =
                        it.getString(it.getColumnIndexOrThrow("remote_bare_jid_id"))
                // A value that fails stringprep becomes null, so that row is logged with a hashed
                // jid and skipped instead of aborting the whole list.
                val jid: EntityBareJid? = try {
                    JidCreate.entityBareFrom(jidString)
                } catch (e: XmppStringprepException) {
                    null
                }
                if(jid != null) {
                    participantList.add(jid)
                } else {
                    log.warn("Expected entity bare jid but found " + PiiRedactor.instance.hash(jidString) + "!")
                }
            }
        }
        return participantList
    }

    fun isNotifying(groupChatId: String?): Boolean {
        var notifying = false

        // Only ids that pass isGroupChatJid are looked up; any other id, including null, returns
        // false without a query.
        if (GroupChatRepository.isGroupChatJid(groupChatId)) {
            val allGroupChatsReadNotificationsUri = Uri.withAppendedPath(IMProvider.groupChatUri, groupChatId)
            val allGroupChatsReadNotificationsCursor = contentResolver.query(
                    allGroupChatsReadNotificationsUri,
                    null,
                    null,
                    null,
                    null)

            allGroupChatsReadNotificationsCursor?.use {
                if (it.moveToFirst()) {
                    val notificationsSetting = it.getInt(it.getColumnIndexOrThrow("notifications_id"))
                    // Only the exact value 1 counts as notifying; any other value, or a missing
                    // row, leaves false.
                    notifying = notificationsSetting == 1
                }
            }
        }

        return notifying
    }

    fun isParticipating(groupChatId: String?): Boolean {
        val participationStatus = getConversationStatus(groupChatId)
        // Treats 1 and 0 as participating, so a room with no row, which gets the default 2 from
        // getConversationStatus, reads as not participating.
        return participationStatus == 1 || participationStatus == 0
    }

    /**
     * Tests existence by whether the single-participant query returns at least one row; a null
     * cursor counts as absent.
     */
    fun participantExists(namespacedJid: String?,
                          participantId: String?): Boolean {

        val participantUri = Uri.withAppendedPath(
                Uri.withAppendedPath(
                        IMProvider.participantsUri,
                        namespacedJid
                ),
                participantId
        )
        val participantCursor = contentResolver.query(participantUri,
                null,
                null,
                null,
                null)

        return participantCursor?.use { it.moveToFirst() } ?: false
    }

    fun isLastMessageCall(namespacedJid: String?): Boolean {
        var lastMessageWasCall = false

        val lastMessageUri = Uri.withAppendedPath(IMProvider.groupChatItemsUri, namespacedJid)
        // Sorting by date descending makes moveToFirst land on the newest item; an empty room or a
        // null cursor leaves the result false.
        val lastMessageCursor = contentResolver.query(lastMessageUri, null, null, null, "date DESC")

        lastMessageCursor?.use {
            if (it.moveToFirst()) {
                val conversationType = it.getInt(it.getColumnIndexOrThrow("type_id"))
                // Message types that count as a call
                if (conversationType == 5
                        || conversationType == 9
                        || conversationType == 11)
                {
                    lastMessageWasCall = true
                }
            }
        }

        return lastMessageWasCall
    }

    /**
     * Writes the setting to the room row, then reports an analytics event. 0 is tracked as an
     * unmute and every other value as a mute, and the event is sent whatever the update returned.
     */
    fun setNotifications(groupChatId: String?, notifications: Int) {
        val values = ContentValues(1)
        values.put("notifications_id", notifications)

        val uri = Uri.withAppendedPath(IMProvider.groupChatUri, groupChatId)
        contentResolver.update(uri, values, null, null)

        // The tracker is resolved from Koin on every call, not cached in a field.
        get<AnalyticsTracker>()
                .trackEvent(if (notifications == 0)
                    "IM unmute group chat"
                else
                    "IM mute group chat")
    }

    /**
     * Updates the status column that getConversationStatus reads back, so setting 1 or 0 makes
     * isParticipating true.
     */
    fun setStatus(groupChatId: String?, status: Int) {
        val statusUpdate = ContentValues(1).apply { put("status", status) }

        val uri = Uri.withAppendedPath(IMProvider.groupChatUri, groupChatId)
        contentResolver.update(uri, statusUpdate, null, null)
    }
}
