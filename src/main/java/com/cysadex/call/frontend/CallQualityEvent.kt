package com.cysadex.call.frontend

import android.content.Context
import com.cysadex.call.CallEvent
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.BrandingUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * An enum containing the possible events that might occur while on a call, and indicate that
 * it could be a contributing factor to a poor call quality.
 * Each event has a string resource ID for the message corresponding to the event, and a
 * resource ID for the icon that should be used.
 */
enum class CallQualityEvent constructor(
        open val textResId: Int, open val iconResId: Int, val callEvent: CallEvent
) : KoinComponent {
    /**
     * Each entry pairs a message and icon with the CallEvent it reports. Several entries share a
     * message or an icon.
     */
    CHANGED_ACCESS_POINT(
            R.string.call_quality_changed_wifi_access_points,
            R.drawable.qoe_switchaps,
            CallEvent.CHANGED_WIFI_ACCESS_POINT
    ),
    CHANGED_NETWORK(
            R.string.call_quality_moved_networks,
            R.drawable.qoe_switchnetworks,
            CallEvent.MOVED_NETWORKS
    ),
    LOST_WIFI(
            R.string.call_quality_lost_network_wifi,
            R.drawable.qoe_symbol,
            CallEvent.LOST_WIFI_CONNECTION
    ),
    LOST_CELLULAR(
            R.string.call_quality_lost_network_cellular,
            R.drawable.qoe_lostdata,
            CallEvent.LOST_CELL_CONNECTION
    ),
    /**
     * Shares its icon with GAP_IN_AUDIO. Only the message tells a long outage from a short gap.
     */
    CALL_DROPPED_AUDIO_OUTAGE(
            R.string.call_quality_lost_audio_long_term,
            R.drawable.qoe_noaudio,
            CallEvent.NO_PACKETS_RECEIVED_LONG_TERM
    ),
    GAP_IN_AUDIO(
            R.string.call_quality_lost_audio_short_term,
            R.drawable.qoe_noaudio,
            CallEvent.NO_PACKETS_RECEIVED_SHORT_TERM
    ),
    POOR_QUALITY_WIFI(
            R.string.call_quality_poor_network_quality_wifi,
            R.drawable.qoe_packetloss,
            CallEvent.POOR_QUALITY_ON_WIFI
    ),
    POOR_QUALITY_CELL(
            R.string.call_quality_poor_network_quality_cell,
            R.drawable.qoe_packetloss,
            CallEvent.POOR_QUALITY_ON_CELL
    ),
    /**
     * Same message as POOR_QUALITY_WIFI. Only the icon and CallEvent mark the remote side, and the
     * same holds for the cell pair.
     */
    POOR_QUALITY_WIFI_REMOTE(
            R.string.call_quality_poor_network_quality_wifi,
            R.drawable.qoe_packetloss_uplink,
            CallEvent.POOR_QUALITY_ON_WIFI_REMOTE
    ),
    POOR_QUALITY_CELL_REMOTE(
            R.string.call_quality_poor_network_quality_cell,
            R.drawable.qoe_packetloss_uplink,
            CallEvent.POOR_QUALITY_ON_CELL_REMOTE
    ),
    /**
     * getText is overridden, so textResId is never read for this entry's message.
     */
    CPU_BOUND(
            R.string.call_quality_cpu_bound,
            R.drawable.qoe_cpubound,
            CallEvent.CPU_BOUND
    ) {
        override fun getText(context: Context): String {
            // Looked up through Koin on every call, and the context argument is unused.
            val brandUtil: BrandingUtils = get()
            return brandUtil.cpuBoundMessage()
        }
    };

    /**
     * Default text is the textResId string resolved against the caller's context.
     */
    open fun getText(context: Context): String {
        return context.getString(textResId)
    }
}
