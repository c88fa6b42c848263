package max

/**
 * Refreshes the call log from the server through the call log store of the bound service, which
 * the call log screen hands over while it is connected.
 */
class CallLogRefresher {
    @Volatile
    var callLog: LogDao? = null

    /** Asks for a fresh call list; without a connected store there is nothing to refresh. */
    fun refresh() {
        val store = callLog
        if (store == null) {
            LOG.info("No call log store connected, nothing to refresh")
            return
        }
        // CallListManager.endTransaction sets the call list sync flags on the mailbox thread.
        store.endTransaction()
    }

    companion object {
        private val LOG = AppLog2(CallLogRefresher::class.java)
    }
}
