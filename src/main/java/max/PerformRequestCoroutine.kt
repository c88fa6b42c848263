package max

import com.cysadex.network.CommPortalService
import java.io.IOException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException

/**
 * Wraps the execution of a network request, reporting certificate pinning success or failure.
 * Any exception is logged and converted to a `Failure` outcome.
 */
suspend fun <T> CommPortalService.performRequest(block: suspend () -> T): RequestOutcome<T, SiError> = coroutineScope {
    try {
        val response = block()
        // Pinning success is reported only after block returns without throwing.
        reportPinningSuccess()
        RequestOutcome.Success(response)
    } catch (e: SSLPeerUnverifiedException) {
        // SSLPeerUnverifiedException is an IOException, so it is reported as NetworkError.
        reportPinningFailure()
        failWith<T>(e)
    } catch (e: Throwable) {
        failWith<T>(e)
    }
}

/**
 * Logs the error and returns a failure Outcome with the error type matching the exception
 */
private fun <T> failWith(e: Throwable): RequestOutcome<T, SiError> {
    CommPortalService.logger.error("Failed to perform request with error ${e.message}")
    // Each exception type maps to one SiError, and an HTTP status code is passed through.
    return when (e) {
        is IOException -> RequestOutcome.Failure(SiError.NetworkError)
        is HttpException -> RequestOutcome.Failure(SiError.ServerError(e.code()))
        else -> RequestOutcome.Failure(SiError.UnknownError(e))
    }
}
