package max

/** Keeps the click-to-dial "call from" choice of the latest call for diagnostics, and logs it. */
class CallFromRecorder private constructor() {
    @Volatile
    var last: String? = null
        private set

    fun record(callFrom: String) {
        last = callFrom
        LOG.info("Click-to-dial call from choice $callFrom")
    }

    companion object {
        private val LOG = AppLog2(CallFromRecorder::class.java)

        @JvmField
        val instance = CallFromRecorder()
    }
}
