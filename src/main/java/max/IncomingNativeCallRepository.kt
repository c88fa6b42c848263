package max

import androidx.lifecycle.MutableLiveData
import com.cysadex.call.IncomingCall
import com.cysadex.call.IncomingCallRepository
import kotlinx.coroutines.runBlocking

/**
 * This class is used to store the latest incoming call diversion details and publish them.
 */
class IncomingNativeCallRepository : IncomingCallRepository() {

    companion object {
        private val log2 = AppLog2(IncomingNativeCallRepository::class.java)
    }

    var diversion = IncomingCall(null)
    val diversions = MutableLiveData<IncomingCall>().apply { postValue(diversion) }

    /**
     * Stores the new diversion details and publishes them.
     */
    fun setDiversion(contactIdentifier: ContactIdentifier?) {
        // The contact value is hashed before logging, so the identifier itself never reaches the
        // log.
        log2.info("Store new diversion information: " + PiiRedactor.instance.hash(contactIdentifier?.value))
        // Blocks the calling thread until the transformation finishes, so the new value exists
        // before it is stored and published.
        val newDiversion = runBlocking {
            transformDiversionToIncomingCall(contactIdentifier)
        }
        // The field is set before publishing, so anything notified by diversions already reads the
        // new value here.
        diversion = newDiversion
        diversions.postValue(newDiversion)
    }

}
