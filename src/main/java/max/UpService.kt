package max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.component.KoinComponent

/**
 * The scope of a login flow screen's background work; each screen gets its own and cancels it
 * when it is destroyed.
 */
class UpService : KoinComponent {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        @JvmField
        val log = AppLog2(UpService::class.java)
    }
}
