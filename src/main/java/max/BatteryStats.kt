package max

import java.util.Date

/** The battery level last logged on a registration result, kept for the next one's delta. */
object BatteryStats {
    @JvmField
    val LOG = AppLog2(BatteryStats::class.java)

    /** battery.txt, created on first use. */
    @JvmField
    var fileLog: FileLogger? = null

    @JvmField
    var lastDate: Date? = null

    @JvmField
    var lastLevel: Int = 0
}
