package max

/**
 * Source of the current time, looked up through Koin so that it can be replaced.
 */
class TimeProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
