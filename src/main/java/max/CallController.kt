package max

import android.os.Bundle
import com.cysadex.call.CallEvent

/**
 * What the SIP stack and the call screens ask of the call tracker: the live calls, their events,
 * which call the UI shows, and the call notification.
 */
interface CallController {
    val calls: List<Call>

    fun findCall(callId: Int): Call?

    /** Calls that have not ended. */
    fun countLiveCalls(): Int

    fun hasActiveCalls(): Boolean

    fun hasRingingCall(): Boolean

    fun markCallEvent(callId: Int, event: CallEvent)

    fun updateCurrentCall(
        inBackground: Boolean = false,
        inHeadsUpMode: Boolean = false,
        forceStartActivity: Boolean = false,
        activeCallId: Int = -1,
        heldCallId: Int = -1,
        mergedCallId: Int = -1,
        intentExtras: Bundle? = null
    )

    fun updateNotification(inBackground: Boolean = false, inHeadsUpMode: Boolean = false, activeCallId: Int = -1)

    fun switchToCall(callId: Int, hangupOthers: Boolean, forceStartActivity: Boolean)

    fun hangupAll()

    fun acquireVolumeControl()

    fun releaseVolumeControl()
}
