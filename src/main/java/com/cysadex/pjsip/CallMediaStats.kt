/*
 * Holds one call's media statistics (codec name, clock rate, call id, an RTCP block each for rx
 * and tx, and five call-level counters) and lets Android carry them through a Parcel. Each of the
 * three classes writes its fields in a fixed order in writeToParcel and reads them back in that
 * same order in its Parcel constructor. CallMediaStats nests two RTCP values, and each RTCP nests
 * two MathStat values, through nested Parcelable writes. The CREATOR objects are the entry points
 * the framework calls to rebuild instances. Every property has a zero, null or fresh-object
 * default, so a new instance can be parceled as is.
 */
package com.cysadex.pjsip

import android.os.Parcel
import android.os.Parcelable

class CallMediaStats (
    var codecName : String?   = null,
    var clockRate             : Int = 0,
    var callId                : String? = null,
    var rx                    : RTCP     = RTCP(),
    var tx                    : RTCP     = RTCP(),
    var jb_discard            : Int = 0,
    var ec_farendBufSizeMs    : Int = 0,
    var ec_supGainTotal       : Int = 0,
    var ec_supGainCount       : Int = 0,
    var rtt_calculated_via_RR_lastseqno : Int = 0) : Parcelable {

    /**
     * Reads are positional: a string, an int, a string, two RTCP, then five ints, exactly as
     * writeToParcel writes them. Adding, removing or reordering a field in only one of the two
     * shifts every later value. The !! turns a null nested RTCP into a NullPointerException, but
     * writeToParcel never writes null there because rx and tx are non-null types.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readParcelable<RTCP>(RTCP::class.java.classLoader)!!,
            source.readParcelable<RTCP>(RTCP::class.java.classLoader)!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    /**
     * codecName and callId may be null; writeString records that, and readString returns null
     * again. rx and tx are written with their class name, which readParcelable uses with RTCP's
     * class loader to find RTCP.CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(codecName)
        dest.writeInt(clockRate)
        dest.writeString(callId)
        dest.writeParcelable(rx, 0)
        dest.writeParcelable(tx, 0)
        dest.writeInt(jb_discard)
        dest.writeInt(ec_farendBufSizeMs)
        dest.writeInt(ec_supGainTotal)
        dest.writeInt(ec_supGainCount)
        dest.writeInt(rtt_calculated_via_RR_lastseqno)
    }

    /**
     * Returns 0 because none of the three classes holds a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * The three Long fields go through writeLong and every other field except the two MathStat
     * values goes through writeInt. Changing a field's type therefore means changing both its
     * write call and its read call.
     */
    class RTCP(
            var ssrc         : Long = 0,
            var updateRtcp   : Long = 0,
            var update_cnt   : Int = 0,
            var pkt          : Int = 0,
            var bytes        : Int = 0,
            var discard      : Int = 0,
            var loss         : Int = 0,
            var reorder      : Int = 0,
            var dup          : Int = 0,
            var loss_period  : MathStat = MathStat(),
            var jitter       : MathStat = MathStat(),
            var updateRtcpXr : Long = 0,
            var loss_rate          : Int = 0,
            var discard_rate       : Int = 0,
            var rnd_trip_delay     : Int = 0,
            var end_sys_delay      : Int = 0,
            var mos_lq             : Int = 0,
            var mos_cq             : Int = 0,
            var jb_nom             : Int = 0,
            var jb_max             : Int = 0,
            var jb_abs_max         : Int = 0,
            var burst_den          : Int = 0,
            var gap_den            : Int = 0,
            var burst_dur          : Int = 0,
            var gap_dur            : Int = 0,
            var burst_count        : Int = 0,
            var gap_count          : Int = 0,
            var fec_corrected      : Int = 0) : Parcelable {

        /**
         * Layout, checked against writeToParcel: two longs, seven ints, two MathStat, one long,
         * then sixteen ints, for 28 fields. A miscount here silently misaligns every field after
         * it.
         */
        constructor(source: Parcel) : this(
                source.readLong(),
                source.readLong(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readParcelable<MathStat>(MathStat::class.java.classLoader)!!,
                source.readParcelable<MathStat>(MathStat::class.java.classLoader)!!,
                source.readLong(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt()
        )

        override fun describeContents() = 0

        /**
         * loss_period and jitter are written through MathStat.writeToParcel, so changing
         * MathStat's layout also changes RTCP's layout.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(ssrc)
            dest.writeLong(updateRtcp)
            dest.writeInt(update_cnt)
            dest.writeInt(pkt)
            dest.writeInt(bytes)
            dest.writeInt(discard)
            dest.writeInt(loss)
            dest.writeInt(reorder)
            dest.writeInt(dup)
            dest.writeParcelable(loss_period, 0)
            dest.writeParcelable(jitter, 0)
            dest.writeLong(updateRtcpXr)
            dest.writeInt(loss_rate)
            dest.writeInt(discard_rate)
            dest.writeInt(rnd_trip_delay)
            dest.writeInt(end_sys_delay)
            dest.writeInt(mos_lq)
            dest.writeInt(mos_cq)
            dest.writeInt(jb_nom)
            dest.writeInt(jb_max)
            dest.writeInt(jb_abs_max)
            dest.writeInt(burst_den)
            dest.writeInt(gap_den)
            dest.writeInt(burst_dur)
            dest.writeInt(gap_dur)
            dest.writeInt(burst_count)
            dest.writeInt(gap_count)
            dest.writeInt(fec_corrected)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RTCP> = object : Parcelable.Creator<RTCP> {
                override fun createFromParcel(source: Parcel): RTCP {
                    return RTCP(source)
                }

                // Only allocates the slots; every element stays null until the caller fills it.
                override fun newArray(size: Int): Array<RTCP?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * All five values are Int, so mean carries no fractional part.
     */
    class MathStat(var n    : Int = 0,
                             var max  : Int = 0,
                             var min  : Int = 0,
                             var last : Int = 0,
                             var mean : Int = 0) : Parcelable {

        /**
         * Swapping, say, max and min in only this constructor or only in writeToParcel would
         * silently exchange their values after a round trip.
         */
        constructor(parcel: Parcel) : this (
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(n)
            dest.writeInt(max)
            dest.writeInt(min)
            dest.writeInt(last)
            dest.writeInt(mean)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MathStat> = object : Parcelable.Creator<MathStat> {
                override fun createFromParcel(source: Parcel): MathStat {
                    return MathStat(source)
                }

                override fun newArray(size: Int): Array<MathStat?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallMediaStats> = object : Parcelable.Creator<CallMediaStats> {
            // Delegates to the Parcel constructor, which calls readParcelable twice. Each RTCP
            // read calls it twice more, so rebuilding one CallMediaStats invokes RTCP.CREATOR two
            // times and MathStat.CREATOR four times.
            override fun createFromParcel(source: Parcel): CallMediaStats {
                return CallMediaStats(source)
            }

            override fun newArray(size: Int): Array<CallMediaStats?> {
                return arrayOfNulls(size)
            }
        }

    }
}
