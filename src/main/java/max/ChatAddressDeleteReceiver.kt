package max

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.cysadex.im.ImErrorCode

/**
 * A ResultReceiver passed when removing a deleted contact's chat address from
 * the roster, logging whether the removal succeeded
 */
class ChatAddressDeleteReceiver(
    private val address: String,
    handler: Handler
) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // resultCode is used as an ImErrorCode ordinal, so it must lie within the enum's range.
        if (ImErrorCode.values()[resultCode].isSuccess) {
            ContactEditUtils.LOG.logConcatenated("Deleted chat address: ", PiiRedactor.instance.hash(address))
        } else {
            ContactEditUtils.LOG.logConcatenated("Failed to delete chat address: ", PiiRedactor.instance.hash(address))
        }
    }

}
