/*
 * Passes the collector to the operator's f and suspends until that call returns.
 */
package max

suspend fun ChannelFlowCollectContinuation(
    operator: ChannelFlowOperator<Any, Any>,
    collector: FlowCollector<Any>,
) {
    operator.f(collector)
}
