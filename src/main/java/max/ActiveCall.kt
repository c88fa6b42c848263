package max

import android.app.KeyguardManager
import android.content.Context
import com.cysadex.global.App
import org.jivesoftware.smack.roster.Roster
import org.jxmpp.jid.impl.JidCreate
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The call in progress that the in-call overlay offers to move into a meeting with the other
 * party: their IM address and name, and what decides whether the uplift can go ahead now. Two
 * calls are equal when they are with the same address and name and the party is as online, so a
 * repeated tap keeps the one already pending, and one after the party came online replaces it.
 */
class ActiveCall(@JvmField val imAddress: String?, @JvmField val displayName: String?) : KoinComponent {

    @JvmField
    val keyguardManager: KeyguardManager = get<Context>().getSystemService(KeyguardManager::class.java)

    /** The meeting processor of the bound AppService, null until it and the meeting SDK are up. */
    @JvmField
    val upliftService: MeetingControl? = App.preferences?.getPowerManager()

    /** The native call being moved: present only while exactly one call is in progress. */
    @JvmField
    val callDetails: NativeTelephony? = get<NativeTelephony>().takeIf { it.isInCall() }

    /** The other party must be online on IM to take the invite. */
    @JvmField
    val upliftSupported: Boolean = isOnline(imAddress)

    /** Whether an uplift of this call was already asked for and has not failed, as it stands now. */
    val upliftPending: Boolean
        get() = MeetingUpliftManager.pendingUplift.let {
            it != null && it == this && it.upliftRequestedAt != 0L && it.upliftState != null
        }

    /** elapsedRealtime() when the uplift was asked for; 0 until then. */
    @JvmField
    var upliftRequestedAt: Long = 0L

    /** The address the uplift invite goes to; cleared when the uplift fails, so it can be asked again. */
    @JvmField
    var upliftState: String? = imAddress

    /** Whether a meeting is already in progress. */
    fun isOnCall(): Boolean = upliftService?.currentMeetingId != null

    override fun equals(other: Any?): Boolean =
        other is ActiveCall && other.imAddress == imAddress && other.displayName == displayName && other.upliftSupported == upliftSupported

    override fun hashCode(): Int = (imAddress?.hashCode() ?: 0) * 31 + (displayName?.hashCode() ?: 0)

    private fun isOnline(address: String?): Boolean {
        if (address == null) return false
        val connection = App.preferences?.getVideoManager()?.connection ?: return false
        if (!connection.isAuthenticated) return false
        return Roster.getInstanceFor(connection).getPresence(JidCreate.bareFrom(address)).isAvailable
    }
}
