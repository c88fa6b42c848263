@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package max

import javax.net.ssl.SSLPeerUnverifiedException
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * Makes requests over a fixed interface, and handles reporting SSL pinning failures on that
 * interface.
 */
open class SslPinningStatusReportingRequester(val httpInterface: ServerConfig) : KoinComponent {

    companion object {
        private val log = AppLog2(SslPinningStatusReportingRequester::class.java)
    }

    /**
     * The tracker is resolved on first report and then reused; the synchronized lazy gives one
     * instance across threads.
     */
    private val reporterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(PinFailureTracker::class, null, null) as PinFailureTracker
    }

    /**
     * Report an SSL pinning failure event to analytics and the observer
     */
    fun reportPinningFailure() {
        // Send pinning failure telemetry
        val pinning = httpInterface.pinning

        // Without a pinning configuration, a failure is neither sent to analytics nor tracked.
        if (pinning != null) {
            val component: KoinComponent = this
            ((if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(AnalyticsTracker::class, null, null) as AnalyticsTracker).trackEventWithData(
                "SSL pinning failed", "Interface", "HTTP - $httpInterface"
            )

            // Log the pinned keys
            val pinnedKeys = pinning.pins.joinToString(" ")
            log.info("SSL Pinning failure on the $httpInterface interface, pinned keys are: $pinnedKeys")

            // If we got pinning errors from something other than the analytics interface,
            // report the failure to the tracker
            if (httpInterface !is ServerConfig.AnalyticsConfig) {
                log.info("Pinning failure was not on analytics interface")
                reporterLazy.value.onPinningFailure(httpInterface.toString())
            }
        }
    }

    /**
     * Report an SSL pinning success event to the observer
     */
    fun reportPinningSuccess() {
        // Every success marks this interface as passing, even without pinning configured, then
        // recomputes the overall status.
        reporterLazy.value.apply {
            // Update this interface as passing
            interfaceStatusMap[httpInterface.toString()] = true
            // Update the overall status
            updateOverallStatus()
        }

        if (httpInterface.pinning != null) {
            log.info("SSL Pinning success on the $httpInterface interface")
        }
    }

    /**
     * Executes the given code block and reports the success or failure as SSL status pinning.
     * If an [SSLPeerUnverifiedException] is thrown, a pinning failure is reported.
     * If the code block returns normally, a pinning success is reported.
     *
     * @return Result from executing the given [block]
     */
    suspend fun <T> suspendExecuteRequestAndReportSslPinningStatus(block: suspend () -> T): T {
        // Only SSLPeerUnverifiedException counts as a pinning failure; other exceptions propagate
        // with nothing reported.
        try {
            val res = block()
            reportPinningSuccess()
            return res
        } catch (e: SSLPeerUnverifiedException) {
            reportPinningFailure()
            // Rethrown so the caller still receives the original exception.
            throw e
        }
    }
}
