package max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * Runs the upstream collection in a producer coroutine and re-emits its elements; the channel is
 * cancelled once emitting ends.
 */
internal suspend fun <T> ChannelFlow<T>.collectImplJob(scope: CoroutineScope, emit: FlowCollector<T>) {
    // An optional channel capacity (-3) is produced as a buffered channel
    val protChannel = scope.produce(context, if (capacity == -3) Channel.BUFFERED else capacity, onBufferOverflow, CoroutineStart.ATOMIC) {
        collectToFun(this)
    }
    // Now collect from our own channel
    emit.emitAllImpl(protChannel, true)
}
