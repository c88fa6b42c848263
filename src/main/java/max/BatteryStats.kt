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
