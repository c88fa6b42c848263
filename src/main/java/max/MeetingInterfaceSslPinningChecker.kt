/*
 * Reads the pinning API URL from branding and runs SslPinningCheckBlock with it on the IO
 * dispatcher. It then reports the block's boolean result through PinningCallback once control is
 * back on the caller's dispatcher.
 */
package max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Runs the SSL pinning check on a background thread and reports the result to a callback.
 */
class MeetingInterfaceSslPinningChecker(
        val httpClient: HttpClient,
        private val brandingUtils: BrandingUtils
) {

    companion object {
        private val log = AppLog2(MeetingInterfaceSslPinningChecker::class.java)
    }

    suspend fun checkIfConnectionSecure(pinningCallback: PinningCallback) {
        // The URL is passed to the block wrapped in an ObjectRef, along with this checker.
        val sslPinningApiUrl = ObjectRef<String>()
        sslPinningApiUrl.element = brandingUtils.getSslPinningApiUrl()

        val status = withContext(Dispatchers.IO) { SslPinningCheckBlock(sslPinningApiUrl, this@MeetingInterfaceSslPinningChecker).invoke() }

        // A true result from the block routes to onInsecure and false to onSecure; if the block
        // throws, neither callback runs.
        if(status) {
            pinningCallback.onInsecure()
        } else {
            pinningCallback.onSecure()
        }
    }

    interface PinningCallback {
        fun onSecure()
        fun onInsecure()
    }
}
