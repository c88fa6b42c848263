/*
 * Collects call, network and voicemail details into Analytics maps. buildNetworkParams wraps
 * buildNetworkInfo under "nwi", and both newAttributes and buildCallParams start from that result.
 * buildCallParams then adds the direction, codec, call id, length and the RTCP figures for each
 * direction through addCodecInfo and addMediaStats. Network details come from networkRepository
 * and from system services reached through the context, and voicemail details from one cursor row
 * plus the AnalyticsTracker obtained from Koin.
 */
package max

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.format.Formatter
import androidx.core.content.ContextCompat
import com.cysadex.analytics.Analytics
import com.cysadex.pjsip.CallMediaStats
import java.util.Locale
import java.util.regex.Pattern
import org.koin.core.component.KoinComponent
import max.MessageColumns as MessageContract
import max.PiiRedactor.INSTANCE as PiiHasher
import org.koin.core.component.get

class CallStatsReporter(
    private val context: Context,
    private val networkRepository: NetworkStatus
) : KoinComponent {
    /**
     * Writes one direction's stats under "nwr" when stream is 0 and under "nwt" otherwise. When
     * stream is 1 and the RTCP update counter is nonzero, ms is dereferenced with !!, so ms must
     * then be non-null or a NullPointerException is thrown, as the annotation declares.
     */
    @Throws(NullPointerException::class)
    private fun addMediaStats(
        a: Analytics, ms: CallMediaStats?, rtcp: CallMediaStats.RTCP,
        stream: Int
    ) {
        val lr = Analytics(40)
        a.put(if (stream == 0) "nwr" else "nwt", lr);
        // The receive block is always written, and the send block only once an RTCP report has
        // updated it. The SSRC is zero-padded upper-case hex, so 255 becomes "000000FF".
        if (stream == 0 || rtcp.updateRtcp != 0L) {
            lr.add(
                "rr",
                Analytics()
                    .add("ssrc", String.format("%08X", rtcp.ssrc))
                    .add("bs", rtcp.bytes)
                    .add("ps", rtcp.pkt)
                    .add("lst", rtcp.loss)
                    .add("j", rtcp.jitter.last / 1000)
            ); // us --> ms
            if (stream == 1) // only added for the sending (tx) stream
                lr.put("rtprtt", ms!!.rtt_calculated_via_RR_lastseqno);
        }
        // The XR block, with its nested jitter buffer map, is added for either stream, but only
        // when XR data has been updated.
        if (rtcp.updateRtcpXr != 0L) {
            val jb = Analytics(3)
                .add("am", rtcp.jb_abs_max)
                .add("mx", rtcp.jb_max)
                .add("nm", rtcp.jb_nom)
            lr.add(
                "xr",
                Analytics()
                    .add("bdn", rtcp.burst_den)
                    .add("bdr", rtcp.burst_dur)
                    .add("gdn", rtcp.gap_den)
                    .add("gdr", rtcp.gap_dur)
                    .add("dr", rtcp.discard_rate)
                    .add("lr", rtcp.loss_rate)
                    .add("esd", rtcp.end_sys_delay)
                    .add("rtt", rtcp.rnd_trip_delay)
                    .add("mcq", if (rtcp.mos_cq == 127) 0 else rtcp.mos_cq) // xr mos cq 127 is reported as 0
                    .add("jb", jb)
            );
        }
    }

    /** A call type (1 incoming, 2 outgoing, else missed) as the "dir" of buildCallParams names it. */
    fun callTypeString(type: Int): String = if (type == 1) "in" else if (type == 2) "out" else "missed"

    /**
     * Adds the codec name and the clock rate in kHz under "cdc" and returns the same a it was
     * given; a clock rate of 16000 gives 16.
     */
    fun addCodecInfo(a: Analytics, ms: CallMediaStats): Analytics {
        a.add(
            "cdc", Analytics(2)
                .add("n", ms.codecName)
                .add("khz", ms.clockRate / 1000)
        );
        return a;
    }

    fun stackTraceHash(throwable: Throwable): Int {
        val stackTrace: Array<StackTraceElement?>? = throwable.getStackTrace()
        var result = 0

        // An empty own trace falls back to the direct cause's trace, one level deep only.
        val bestStackTrace = if (stackTrace != null && stackTrace.isNotEmpty()) stackTrace else {
            if (throwable.cause != null)
                throwable.cause!!.getStackTrace()
            else
                null
        }

        if (bestStackTrace != null && bestStackTrace.isNotEmpty()) {
            val mostRecent = bestStackTrace[0]
            // hash the most recent frame together with the message
            result = (mostRecent!!.className + mostRecent.lineNumber + throwable.message)
                .hashCode()
        }
        return result
    }

    /** A fresh set of call analytics attributes, starting from the network parameters. */
    fun newAttributes(): Analytics = buildNetworkParams()

    /** The SIP call id of the current call, for the "cid" attribute. */
    fun currentCid(): String = sipCallId

    /**
     * Get the SIP call id.
     */
    val sipCallId: String
        get() {
            // Falls back to "Unknown" when no call id has been stored.
            return PreferenceStore2.getString("SipCallID", "Unknown", false)
        }

    /**
     * Build a hash-table with variable call parameters.
     *
     * @return Hash table.
     */
    fun buildCallParams(
        type: Int,
        length: Int,
        ms: CallMediaStats?,
        videoApplied: Boolean
    ): Analytics {
        // Type 1 gives "in", 2 gives "out", and any other value, such as 0 or 3, gives "missed".
        var i = buildNetworkParams()
            .add("dir", if (type == 1) "in" else if (type == 2) "out" else "missed")

        if (!videoApplied)
            i.add("ml", 1);

        // Without media stats the result holds only the network info, "dir" and possibly "ml".
        if (ms != null) {
            addCodecInfo(i, ms);
            i.add("cid", ms.callId).add("len", length);
            addMediaStats(i, ms, ms.rx, 0);
            addMediaStats(i, ms, ms.tx, 1);
        }
        return i
    }

    /**
     * Create a hash-table for holding all network and phone related information.
     *
     * @return Hash table.
     */
    fun buildNetworkInfo(): Analytics {
        val nwi: Analytics = Analytics(10);
        // A null active network yields only "nw" = "NONE" and "con" = 0.
        val info: NetworkInfo? = networkRepository.activeNetworkInfo;
        if (info != null) {
            // Locale.US keeps the lowering independent of the device language, so "WIFI" always
            // becomes "wifi".
            val type: String = info.typeName.toString().lowercase(Locale.US);
            nwi.add("nw", type)
                .add("con", if (info.isConnected) 1 else 0);
            var subtype: String? = info.subtypeName;
            if (subtype != null && subtype.length != 0)
                nwi.add("st", subtype);
            subtype = info.extraInfo;
            if (subtype != null && subtype.length != 0)
                nwi.put("add", subtype);
            if (info.type == ConnectivityManager.TYPE_MOBILE) {
                val tm = ContextCompat.getSystemService(context, TelephonyManager::class.java)!!
                // The radio type is read only with READ_PHONE_STATE granted; the operator and SIM
                // fields are written either way.
                if (PackageManager.PERMISSION_GRANTED ==
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                ) {
                    nwi.add("rt", tm.getNetworkType()) // Network radio type
                }
                nwi.add("id", tm.getNetworkOperator()) //Operator series MCC+MNC
                    .add("op", tm.getNetworkOperatorName()) //Operator name
                    .add("c", tm.getNetworkCountryIso()); //ISO country code.
                nwi.add(
                    "sim", Analytics(3)
                        .add("id", tm.getSimOperator())
                        .add("op", tm.getSimOperatorName())
                        .add("c", tm.getSimCountryIso())
                );
            } else if (info.type == ConnectivityManager.TYPE_WIFI) {
                val ws: WifiManager = ContextCompat.getSystemService(context, WifiManager::class.java)!!
                val wi = ws.getConnectionInfo()
                if (wi != null) {
                    // Strips at most one double quote at the start and one at the end, so an SSID
                    // reported inside quotes is kept without them; a null SSID becomes an empty
                    // string.
                    val pat = Pattern.compile("^\"|\"$")
                    // remove leading and trailing quotes
                    var ssid: String? = wi.getSSID()
                    if (ssid != null)
                        ssid = pat.matcher(ssid).replaceAll("");
                    else
                        ssid = "";
                    var wn: Analytics = nwi.add("ls", wi.getLinkSpeed())
                    // BSSID and SSID pass through PiiHasher.hash before being added; the gateway
                    // is added only when DHCP info exists, as a dotted address.
                    wn.add("bssid", PiiHasher.hash(wi.getBSSID()))      // Hash as PII
                        .add("ssid", PiiHasher.hash(ssid))        // Hash as PII
                        .add("rssi", wi.getRssi());
                    val di = ws.getDhcpInfo();
                    if (di != null)
                        nwi.add("gw", Formatter.formatIpAddress(di.gateway));
                }
            }
        } else {
            nwi.add("nw", "NONE").add("con", 0);
        }
        return nwi;
    }

    /**
     * Build a network parameters analytics object for sending to Frontend.
     *
     * @return Parameters.
     */
    @Synchronized
    fun buildNetworkParams(): Analytics {
        // The method is synchronized on this instance, so concurrent callers build their network
        // info one at a time; the result holds only the "nwi" entry.
        val ml = Analytics(2)
        ml.add("nwi", buildNetworkInfo())

        return ml
    }

    /**
     * Any phone type other than GSM, CDMA or SIP, including PHONE_TYPE_NONE, maps to "None".
     */
    fun getPhoneTypeName(tm: TelephonyManager): String {
        val result: String
        when (tm.getPhoneType()) {
            TelephonyManager.PHONE_TYPE_GSM -> result = "GSM"
            TelephonyManager.PHONE_TYPE_CDMA -> result = "CDMA"
            TelephonyManager.PHONE_TYPE_SIP -> result = "SIP"
            else -> result = "None"
        }
        return result
    }

    /**
     * Build a parameters analytics object for sending to Frontend.
     *
     * @return Parameters.
     */
    fun buildVoicemailParams(cursor: Cursor): Analytics {
        val params = Analytics()
        // If no tracker is enabled, or the list is empty, the cursor is not read and an empty
        // Analytics is returned.
        val privacy: Boolean = get<AnalyticsTracker>().trackers.any() { it.isEnabled() }
        if (privacy) {
            // The cursor must already be on a row. Unknown type codes, such as 7, fall back to
            // "Voicemail".
            val messageType = cursor.getInt(MessageContract.typeColumn)
            val type: String
            when (messageType) {
                0 -> type = "Voicemail"
                1 -> type = "Report"
                2 -> type = "Fax"
                3 -> type = "Missed reminder"
                4 -> type = "Video"
                else -> type = "Voicemail" // fall back to voicemail
            }
            params.put("Type", type)

            // getColumnIndexOrThrow throws when the column is missing. Only the value 1 counts as
            // deleted or read; any other number counts as normal or unread.
            val deleted = cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) == 1
            params.put("DeletedStatus", if (deleted) "Deleted" else "Normal")

            val read = cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1
            params.put("ReadStatus", if (read) "Read" else "Unread")
        }
        return params
    }
}
