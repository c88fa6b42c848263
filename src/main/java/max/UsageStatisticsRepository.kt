package max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Counts the app's use per day in its own preference file: one key per day (whole UTC days since
 * the epoch) holding that day's count, and the first recorded day. flush() records one use off the
 * calling thread; UsageCountPerDayFetcher reads the counts back.
 */
class UsageStatisticsRepository(
    val systemTimeProvider: SharedState,
    contactsSyncService: CoroutineDispatchers,
) {
    val mutex = Mutex()
    val storage = UsageStorage()
    val usageStatisticsStore: UsageStorage
        get() = storage

    private val scope = CoroutineScope(SupervisorJob() + contactsSyncService.dispatchers.io())

    fun flush() {
        scope.launch { recordUsage() }
    }

    class UsageStorage : PreferenceStore() {
        override val preferenceName = "UsageStatistics"

        val firstDay: Long?
            get() = if (getPrefs().contains(FIRST_DAY)) getLong(FIRST_DAY) else null

        fun deleteBefore(day: Long) {
            val editor = getPrefs().edit()
            dayCounts().keys.filter { it < day }.forEach { editor.remove(it.toString()) }
            editor.apply()
        }

        fun oldestDay(): Long? = dayCounts().keys.minOrNull()

        fun totalCount(): Int = dayCounts().values.sum()

        /** The per-day counts: every key that is a day number. */
        private fun dayCounts(): Map<Long, Int> = getPrefs().all.mapNotNull { (key, value) ->
            val day = key.toLongOrNull()
            if (day != null && value is Int) day to value else null
        }.toMap()
    }

    companion object {
        const val FIRST_DAY = "First day of recorded usage"
        val LOG: AppLog2? = AppLog2(UsageStatisticsRepository::class.java)
    }
}
