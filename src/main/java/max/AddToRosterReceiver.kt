package max

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.cysadex.im.ImErrorCode

/**
 * Receives the service's result of adding [imAddress] to the roster (an ImErrorCode ordinal) and
 * tells [listener]: completed with the address on success, else a warning with the error.
 */
class AddToRosterReceiver @JvmOverloads constructor(
    handler: Handler? = null,
    private val imAddress: String? = null,
    private val nickname: String? = null,
    private val workPhone: String? = null,
    private val listener: ChatHelper.ChatListener? = null
) : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        val result = ImErrorCode.values()[resultCode]
        LOG.info("Add to roster result: $result")
        if (result.isSuccess && imAddress != null) {
            listener?.onCompleted(imAddress)
        } else {
            listener?.onWarning(result.message ?: result.name)
        }
    }

    companion object {
        private val LOG = AppLog2(AddToRosterReceiver::class.java)
    }
}
