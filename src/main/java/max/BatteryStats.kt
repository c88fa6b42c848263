<<<<<<< ours
package max

import java.util.Date

/**
 * The battery level logged with the previous registration result, so each log line can give the
 * change since then. Lines also go to their own size-limited file.
 */
object BatteryStats {
    val LOG = AppLog2(BatteryStats::class.java)
    var lastDate: Date? = null
    var lastLevel = 0
    var fileLog: FileLogger? = null
}
||||||| base
=======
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
>>>>>>> theirs
