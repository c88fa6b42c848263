package max

import java.io.IOException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Ref.ObjectRef
import okhttp3.Request

/**
 * The blocking part of the meeting SSL pinning check: requests the pinning check URL through the
 * checker's pinned client. True means the server failed the pinning; as with the app's other
 * requests, only a pinning failure counts, and no URL means nothing to check.
 */
class SslPinningCheckBlock(
    private val url: ObjectRef<String>,
    private val checker: MeetingInterfaceSslPinningChecker
) {
    fun invoke(): Boolean {
        val target = url.element ?: return false
        return try {
            checker.httpClient.execute(Request.Builder().url(target).build()).close()
            false
        } catch (e: SSLPeerUnverifiedException) {
            true
        } catch (e: IOException) {
            false
        }
    }
}
