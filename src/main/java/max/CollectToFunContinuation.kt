package max

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * Suspending function which collects [flow] into the given producer scope.
 */
@OptIn(InternalCoroutinesApi::class)
class CollectToFunContinuation(private val flow: ChannelFlow<Any?>) {
    // collectTo is protected in ChannelFlow
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    suspend operator fun invoke(scope: ProducerScope<Any?>) {
        // Suspends until the flow has been fully collected into the scope's channel; any failure
        // propagates to the caller.
        flow.collectTo(scope)
    }
}
