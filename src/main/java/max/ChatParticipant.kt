package max

import android.content.Context
import android.database.Cursor
import com.cysadex.common.PhoneNumberFormatter

/**
 * A participant of a conversation as the chat screens show it: a roster entry or group chat
 * member (its JID, roster name, presence and pending state), or the number of an integrated SMS
 * conversation; matched to the device contact whose chat address it is, where there is one.
 */
class ChatParticipant(
    val displayName: String?,
    @JvmField val jid: String,
    val contactId: String?,
    val presenceStatus: PresenceStatus?,
    val isPending: Boolean,
    val isSms: Boolean
) {
    /** The name to show: the display name, else the address. */
    val label: String?
        get() = displayName ?: jid

    /** A confirmed participant, whose invitation or subscription is no longer pending. */
    val isActive: Boolean
        get() = !isPending

    /** The participant's own number: an SMS participant's address, else its JID's local part. */
    val phoneNumber: String
        get() = if (isSms) jid else jid.substringBefore('@')

    val isContact: Boolean
        get() = contactId != null

    fun hasContactId(): Boolean = contactId != null

    /** Loads the participants view, in the column order of participantProjection. */
    open class RosterEntryLoaderFactory {
        val projection: Array<String> = participantProjection
    }

    companion object {
        /**
         * The participants view's columns. Cursors read them by index too: 1 conversation, 2
         * address, 3 pending (null once joined), 4 roster name, 5 to 7 presence type, mode and
         * status text.
         */
        @JvmField
        val participantProjection = arrayOf("_id", "group_chat_id", "remote_bare_jid_id", "pending", "name",
            "presence_type", "presence_mode", "presence_status")

        /** The roster's columns that fromCursor reads. */
        @JvmField
        val rosterProjection = arrayOf("_id", "user", "name", "status", "presence_type", "presence_mode", "presence_status")

        /**
         * The participant of a roster or participants view row, read by column name. A device
         * contact among contacts whose chat address is the participant's JID gives its id and name.
         */
        @JvmStatic
        @JvmOverloads
        fun fromCursor(context: Context, cursor: Cursor, contacts: List<ChatContact>? = null): ChatParticipant {
            fun string(column: String): String? {
                val index = cursor.getColumnIndex(column)
                return if (index < 0 || cursor.isNull(index)) null else cursor.getString(index)
            }
            fun int(column: String): Int? = string(column)?.toIntOrNull()

            val jid = string("remote_bare_jid_id") ?: string("user") ?: ""
            // A participant is pending until it joins; a roster entry while its subscription is.
            val pending = if (cursor.getColumnIndex("pending") >= 0) string("pending") != null else int("status") == 1
            val presenceType = int("presence_type")
            val presence = if (presenceType == null) null else
                PresenceStatus.get(context, presenceType, int("presence_mode") ?: 0, string("presence_status"), 0)
            val contact = contacts?.firstOrNull { it.chatAddress == jid }
            return ChatParticipant(contact?.name ?: string("name") ?: jid, jid, contact?.contactId, presence, pending, false)
        }

        /** The participant of an integrated SMS conversation with a number. */
        @JvmStatic
        fun fromNumber(name: String?, number: String, formatter: PhoneNumberFormatter): ChatParticipant =
            ChatParticipant(formatter.formatForDisplay(name) ?: name, number, null, null, false, true)
    }
}
