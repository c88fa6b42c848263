package max

import com.cysadex.call.CallEvent
import com.cysadex.call.frontend.InAudioCallActivity.ReportedCallEvent

/** Matches the reported events of every call other than the [kept] ones (those to remove). */
class AllCallsEventFilter(private val kept: Set<CallEvent>) : (ReportedCallEvent) -> Boolean {
    override fun invoke(reported: ReportedCallEvent) = reported.event !in kept
}
