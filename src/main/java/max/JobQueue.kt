package max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** Background jobs that belong to one owner; [dispose] cancels whatever is still running. */
class JobQueue(val id: Int) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun dispose() = scope.cancel()
}
