package max

/** The clock that the usage statistics read the current time from. */
class SharedState {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
