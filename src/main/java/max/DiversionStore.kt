package max

import androidx.lifecycle.MutableLiveData
import com.cysadex.call.IncomingCall
import com.cysadex.call.IncomingCallRepository

/**
 * Holds the diversion shown for each of the two calls that can ring at once (call IDs 0 and 1)
 * and publishes them to the incoming call screens.
 */
class DiversionStore : IncomingCallRepository() {
    val jobs: Array<IncomingCall> = Array(2) { IncomingCall(null) }
    val incomingCalls = MutableLiveData<Array<IncomingCall>>(jobs)

    /** Looks up the contact for the diversion; null gives an entry without a diversion. */
    suspend fun launchUpdate(diversion: ContactIdentifier?): IncomingCall =
        transformDiversionToIncomingCall(diversion)

    companion object {
        val LOG = AppLog2(DiversionStore::class.java)
    }
}
