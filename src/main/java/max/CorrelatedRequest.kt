package max

import org.json.JSONObject
import org.koin.core.component.KoinComponent

/**
 * A request to perform an operation for an existing call.
 */
sealed class CorrelatedRequest(correlator: String?, grCorrelator: String?, val config: ViewCallbacks.Listener): KoinComponent {
    /**
     * Lazy, so the provider is built only on first access and never during construction.
     */
    private val lazyBuilder = lazy { SentinelUriProvider(this) }
    val json : String

    /** The session-relative path the request is posted to (the action under the user's SIP URI). */
    val path: String get() = lazyBuilder.value.invoke() as String

    /**
     * Null correlators are left out of the JSON rather than sent as null. For example, correlator
     * "c1" with a null grCorrelator gives {"correlator":"c1"}.
     */
    init {
        json = JSONObject().apply {
            correlator?.let { put("correlator", it) }
            grCorrelator?.let { put("grCorrelator", it) }
        }.toString()
    }

    /**
     * The action to perform for this special kind of request.
     */
    abstract fun getAction(): String

    /**
     * Do an uplift on an existing call.
     *
     * @param correlator the ID of a call to uplift
     */
    class UpliftPrepareRequest(correlator: String?, grCorrelator: String?, config: ViewCallbacks.Listener): CorrelatedRequest(correlator, grCorrelator, config) {
        override fun getAction() = "uplift-prepare"
    }

    /**
     * Finalise an uplift on an existing call.
     *
     * @param correlator the ID of a call to uplift
     */
    class UpliftExecuteRequest(correlator: String?, grCorrelator: String?, config: ViewCallbacks.Listener): CorrelatedRequest(correlator, grCorrelator, config) {
        override fun getAction() = "uplift-execute"
    }

    /**
     * Transfer a call to one leg of another call.
     *
     * @param grCorrelator the correlator of the other call
     */
    class AttendedTransferRequest(grCorrelator: String?, config: ViewCallbacks.Listener): CorrelatedRequest(null, grCorrelator, config) {
        /**
         * Passes a null correlator, so the JSON carries only grCorrelator.
         */
        override fun getAction() = "call-transfer/attended"
    }
}
