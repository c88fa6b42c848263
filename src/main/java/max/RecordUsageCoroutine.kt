/*
 * Counts launches per day, keyed by day number, and stores the first recorded day once.
 */
package max

import android.text.format.DateUtils.DAY_IN_MILLIS
import kotlinx.coroutines.sync.withLock

suspend fun UsageStatisticsRepository.recordUsage() {
    // The lock makes the read, increment and write atomic, so concurrent calls cannot lose a
    // count.
    mutex.withLock {
        with(storage) {
            // Days since the epoch, e.g. 172800000 ms gives day 2.
            val todayDayCount = System.currentTimeMillis() / DAY_IN_MILLIS
            val todayStorageKey = todayDayCount.toString()
            val previousValue = getInt(todayStorageKey, 0)
            val todayUsageCount = previousValue + 1
            val currentFirstDay = firstDay
            if (currentFirstDay == null) {
                putLong("First day of recorded usage", todayDayCount)
            }
            putInt(todayStorageKey, todayUsageCount)
        }
    }
    UsageStatisticsRepository.LOG?.d("Recorded launch")
}
