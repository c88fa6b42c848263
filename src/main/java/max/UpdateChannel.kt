package max

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Updates of one kind, handed to whoever collects [updates]; [post] never blocks. */
class UpdateChannel<T> {
    private val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)

    val updates: SharedFlow<T> get() = flow

    fun post(value: T) {
        flow.tryEmit(value)
    }
}
