package max

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.cysadex.im.IMProvider
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

/**
 * Reads roster entries from the IM provider.
 */
class ImRosterRepository(
    private val context: Context,
    private val imHelper: ChatPreferences,
    private val bitmapUtils: ImHelper
) {
    val contentResolver = context.contentResolver

    private object Projection {
        /** Projection for presence, returns the presence type, mode, status and entry type. */
        val presenceProjection = arrayOf(
            "presence_type",
            "presence_mode",
            "presence_status",
            "entry_type"
        )
    }

    companion object {
        private val LOG = AppLog2(ImRosterRepository::class.java)

        /**
         *  Gets the standard URI for a particular jid roster contact
         *  @param jid Jid in string format
         */
        fun jidToUri(jid: String): Uri = Uri.withAppendedPath(
            IMProvider.rosterUri,
            Uri.encode(Jids.bareJidString(jid))
        )

        /**
         *  Gets the standard URI for a particular jid roster contact
         *  @param jid the bare jid
         */
        fun jidObjectToUri(jid: Jid): Uri = Uri.withAppendedPath(
            IMProvider.rosterUri,
            Jids.encodedJid(jid)
        )
    }

    /**
     * Return the avatar for the given jid
     * @param jid Jid in string format
     */
    fun getAvatar(jid: String): ByteArray? {
        val cursor = contentResolver.query(
            IMProvider.rosterUri,
            arrayOf("avatar"),
            "user=?",
            arrayOf(jid),
            null
        )
        var avatar: ByteArray? = null
        // A null cursor or no matching row leaves the result null. Only the first row's avatar is
        // returned, even if several rows match the jid.
        cursor?.apply {
            if (moveToFirst()) {
                avatar = getBlob(0)
            }
            close()
        }
        return avatar
    }

    /**
     * Gets multiple participants
     * [jidOfContactAddress] The jid used to uniquely identify a contact
     * [contacts] Contact list
     * @return list of all Chat participants with a jid matching the jid passed in.
     */
    suspend fun getJidRosterEntries(jidOfContactAddress: String, contacts: List<ChatContact>): List<ChatParticipant> {
        val participants: MutableList<ChatParticipant> = mutableListOf()

        // A null cursor gives an empty list. Otherwise the cursor is closed after its rows are
        // read.
        contentResolver.query(
            jidToUri(jidOfContactAddress),
            ChatParticipant.rosterProjection,
            null,
            null,
            null
        )?.apply {
            withCursor {
                participants.add(ChatParticipant.fromCursor(context, this, contacts))
            }
            close()
        }

        return participants
    }

    /**
     * Get the roster entry for a particular bare jid.
     * @param jid of the contact
     * @return PresenceStatus showing presence information of the jid passed in.
     */
    fun getRosterEntry(jid: String?): PresenceStatus? {
        // Returns null without querying when the jid is null or blank, or when
        // checkSignedIn(false) reports not signed in.
        if(jid == null || jid.isBlank() || !imHelper.checkSignedIn(false)){
            return null
        }

        var presence: PresenceStatus? = null
        val cursor: Cursor? = contentResolver.query(
            jidToUri(jid),
            Projection.presenceProjection,
            null,
            null,
            null
        )
        cursor?.apply {
            if (moveToFirst()) {
                // Column indexes follow presenceProjection order: type, mode, status, entry type.
                // Only the first matching row is used. A null cursor or no rows gives null.
                presence = PresenceStatus.get(
                    context,
                    getInt(0),
                    getInt(1),
                    getString(2),
                    getInt(3)
                )
            }
            close()
        }

        return presence
    }

    /**
     * Returns all of the jids in the client's roster
     * @return a list of the jids.
     */
    fun getRosterJids(): List<Jid> = contentResolver.query(IMProvider.rosterUri, arrayOf("user"), null, null,null)?.use { cursor ->
        val list = mutableListOf<Jid>()
        while (cursor.moveToNext()) {
            val uri = cursor.getString(0)
            uri.apply {
                // Entries that don't parse as bare jids are skipped. The warning logs only a hash,
                // so the raw value never reaches the log.
                val jid: Jid? = toBareJidOrNull()
                if(jid != null) {
                    list.add(jid)
                } else {
                    // This should never happen as we insert only bare JIDs into the database.
                    LOG.warn("Client roster entry unexpectedly wasn't bare jid: ${PiiRedactor.instance.hash(uri)}")
                }
            }
        }
        list
    } ?: mutableListOf()

    /**
     * The roster entry stored for exactly this jid, named by its nickname (or the jid when it has
     * none); null when the roster holds no such entry.
     */
    fun getExistingRosterEntry(jid: String): SimpleContactEntry? =
        contentResolver.query(IMProvider.rosterUri, SimpleContactEntry.Columns.PROJECTION, "user=?", arrayOf(jid), null)?.use {
            if (it.moveToFirst()) SimpleContactEntry(it.getString(1)?.takeIf { name -> name.isNotEmpty() } ?: jid) else null
        }

    /** The nickname the roster holds for [jid], or null when there is none. */
    fun fetchNickForContact(jid: String): String? =
        contentResolver.query(IMProvider.rosterUri, arrayOf("name"), "user=?", arrayOf(jid), null)?.use {
            if (it.moveToFirst()) it.getString(0)?.takeIf { name -> name.isNotEmpty() } else null
        }

    /** The one-to-one chat partner [jid] as a recipient list, named by its roster nickname. */
    fun getUserRecipientById(jid: String?): ArrayList<Recipient> =
        if (jid == null) ArrayList() else arrayListOf(Recipient.fromJid(fetchNickForContact(jid), jid))
}

/** Runs [block] on each row of this cursor, from the first, with the cursor as receiver. */
private inline fun Cursor.withCursor(block: Cursor.() -> Unit) {
    while (moveToNext()) block()
}

/** This string as a bare jid, or null when it is not one. */
private fun String.toBareJidOrNull(): Jid? = try {
    JidCreate.bareFrom(this)
} catch (e: XmppStringprepException) {
    null
}
