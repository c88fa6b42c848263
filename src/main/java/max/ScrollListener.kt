package max

/** Told when an expand or collapse animation of ViewAnimationsKt starts and ends. */
interface ScrollListener {
    fun onStart()
    fun onEnd()
}
