package max

import com.cysadex.analytics.Analytics
import com.cysadex.pjsip.CallMediaStats

/** Builds the analytics maps of a call's events from the stats reporter's network and media parameters. */
class CallAnalytics(private val statsReporter: CallStatsReporter) {
    /** A new map for a call event, holding the network and phone parameters. */
    val analyticsMap: Analytics get() = statsReporter.buildNetworkParams()

    /** The "Call ended" map: direction, length, codec and media stats. */
    fun endOfCallMap(callType: Int, duration: Int, stats: CallMediaStats?, hadAudio: Boolean): Analytics =
        statsReporter.buildCallParams(callType, duration, stats, hadAudio)

    /** Adds the call's codec (name and clock rate) from its media stats to the map. */
    fun addCallStats(map: Analytics, stats: CallMediaStats): Analytics = statsReporter.addCodecInfo(map, stats)
}
