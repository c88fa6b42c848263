package max

import kotlinx.coroutines.sync.withLock

/**
 * Average usage count per day over at most the last 30 days, or null when fewer than 7 days
 * are covered.
 */
class UsageCountPerDayFetcher(
    private val repository: UsageStatisticsRepository,
) {
    suspend fun usageCountPerDay(): Double? = with(repository) {
        val currentMillis = systemTimeProvider.currentTimeMillis()
        // Whole days since the epoch, e.g. 172_800_000 ms is day 2.
        val currentDay = currentMillis / 86_400_000L

        mutex.withLock {
            // Pruning runs first, so oldestDay never returns a day before currentDay - 29.
            usageStatisticsStore.deleteBefore(currentDay - 29)
        }

        val firstDay = usageStatisticsStore.oldestDay() ?: return@with null

        val dayCount = (currentDay - firstDay + 1).toInt()
            // Cap the span at 30 days
            .let { if (it > 30) 30 else it }
            .also { dayCount -> if (dayCount < 7) return@with null }

        // For example, 140 uses over 14 days gives 10.0.
        usageStatisticsStore.totalCount().div(dayCount.toDouble())
    }
}
