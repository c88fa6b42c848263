package max

import com.cysadex.network.si.responses.SIUpdateError

/**
 * Why a service-indication request to the account server did not succeed.
 */
sealed class SiError : Exception() {
    object Disconnected : SiError()
    object Cancelled : SiError()
    object Unauthorized : SiError()
    object NetworkError : SiError() {
        @JvmField val DEFAULT: NetworkError = this
    }
    data class ServerError(val errorCode: Int) : SiError()
    data class UnknownError(val throwable: Throwable) : SiError()
    data class UpdateError(val errors: List<SIUpdateError>) : SiError()
}
