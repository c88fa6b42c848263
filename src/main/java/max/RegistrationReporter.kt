package max

import com.cysadex.analytics.Analytics
import org.koin.core.component.KoinComponent

/**
 * Logs each step of the SIP registration, counts the register and unregister requests that
 * PJSIP refused since the last result from the server, remembers whether "SYS Registered" was
 * already reported, and gives the analytics values of a registration result.
 */
class RegistrationReporter : KoinComponent {
    @JvmField val log = AppLog2(RegistrationReporter::class.java)
    val logger = Logger(log)

    /** Set once "SYS Registered" was sent; cleared by a failure or a connectivity change. */
    var registeredReported = false

    /** Requests refused by PJSIP (non-zero return) since the last registration result. */
    var refusedRequests = 0

    fun resetState() {
        refusedRequests = 0
    }

    /** PJSIP's return for a register request: 0 means the request was sent. */
    fun onRegisterResult(result: Int) {
        logger.log("register returns $result")
        if (result != 0) {
            refusedRequests++
            log.warn("Register request refused ($refusedRequests since the last result)")
        }
    }

    fun onUnregisterResult(result: Int) {
        logger.log("unregister returns $result")
        if (result != 0) {
            refusedRequests++
            log.warn("Unregister request refused ($refusedRequests since the last result)")
        }
    }

    fun registrationAnalytics(state: Int, proxyIndex: Int): Analytics =
        Analytics().put("Status code", state).put("Proxy index", proxyIndex)

    /** The registration's event log. */
    class Logger(private val log: AppLog2) {
        fun log(text: String) = log.info(text)
    }
}
