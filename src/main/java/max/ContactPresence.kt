/*
 * Holds one roster contact's subscription type and latest presence as Smack enum ordinals, plus
 * optional status text, last-seen, expiry and flags. isValid and isOnline compare those ordinals
 * against RosterPacket.ItemType and Presence.Type, and badge turns the presence fields into a
 * PresenceStatus using the Koin-injected ChatPreferences and App.context.
 */
package max

import com.cysadex.global.App
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.roster.packet.RosterPacket
import org.jxmpp.jid.BareJid

/**
 * type, presenceType and presenceMode hold enum ordinals, so callers must store them by the same
 * enum order the checks below compare against.
 */
class ContactPresence(val user: BareJid, var type: Int, var presenceType: Int, var presenceMode: Int, var presenceStatus: String?) : KoinComponent {

    var statusText: String? = null
    var lastSeen: Int? = null
    var expiry: Int? = null
    /**
     * flags and badge are not compared by equals.
     */
    var flags: Int = 0

    // Built on each read while unset; null unless signed in
    var badge: PresenceStatus? = null
        get() = field ?: when {
            // A null expiry is passed to PresenceStatus.get as -1.
            get<ChatPreferences>().checkSignedIn(false) -> PresenceStatus.get(
                    App.context,
                    presenceType, presenceMode, presenceStatus,
                    expiry.let { it ?: -1 })
            else                                     -> null
        }

    /** The user sees this contact's presence: the roster subscription is to or both. */
    fun isValid(): Boolean =
        type == RosterPacket.ItemType.to.ordinal || type == RosterPacket.ItemType.both.ordinal

    /** The contact is online: its last presence was of type available. */
    val isOnline: Boolean
        get() = presenceType == Presence.Type.available.ordinal

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance is never equal to a ContactPresence.
        if (javaClass != other?.javaClass) return false

        other as ContactPresence

        if (user != other.user) return false
        if (type != other.type) return false
        if (presenceType != other.presenceType) return false
        if (presenceMode != other.presenceMode) return false
        if (presenceStatus != other.presenceStatus) return false
        if (statusText != other.statusText) return false
        if (lastSeen != other.lastSeen) return false
        if (expiry != other.expiry) return false

        return true
    }

    // Constant hash; still consistent with equals()
    override fun hashCode(): Int {
        return 0
    }

    /**
     * statusText, lastSeen, expiry and flags are left out of this text.
     */
    override fun toString(): String {
        return "ContactPresence(user=$user" +
               ", type=$type, presenceType=$presenceType, presenceMode=$presenceMode, presenceStatus=$presenceStatus" +
               ")"
    }

}
