package max

import com.cysadex.call.CallEvent
import com.cysadex.call.frontend.InAudioCallActivity.ReportedCallEvent

/** Matches the reported events of call [callId] other than the [kept] ones (those to remove). */
class CallEventFilter(private val callId: Int, private val kept: Set<CallEvent>) : (ReportedCallEvent) -> Boolean {
    override fun invoke(reported: ReportedCallEvent) = reported.callId == callId && reported.event !in kept
}
