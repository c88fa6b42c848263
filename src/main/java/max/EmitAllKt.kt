package max

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ensureActive

/**
 * Emits every element received from [channel] to this collector until the channel is closed.
 * A close cause is rethrown; when [consume] is set, the channel is cancelled once collection ends.
 */
internal suspend fun <T> FlowCollector<T>.emitAllImpl(channel: ReceiveChannel<T>, consume: Boolean) {
    // Fails at once if the collecting coroutine is already cancelled.
    ensureActive()
    var cause: Throwable? = null
    try {
        while (true) {
            val result = channel.receiveCatching()
            if (result.isClosed) {
                // A channel closed with a cause rethrows it; a normal close just ends the loop.
                result.exceptionOrNull()?.let { throw it }
                break
            }
            emit(result.getOrThrow())
        }
    } catch (e: Throwable) {
        // The failure is kept so that consuming cancels the channel with the same cause.
        cause = e
        throw e
    } finally {
        if (consume) {
            channel.cancelConsumed(cause)
        }
    }
}
