package max

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The app's coroutine dispatchers, one instance through Koin: io for database, network and file
 * work, background for computation and sync, main for the UI.
 */
class CoroutineDispatchers(val dispatchers: AppDispatchers = AppDispatchers()) {

    /** The dispatchers that contact lookups run on. */
    val contactLookup: DispatcherProvider = DefaultDispatcherProvider()

    fun getClient(): DispatcherProvider = contactLookup

    class AppDispatchers {
        fun io(): CoroutineDispatcher = Dispatchers.IO
        fun background(): CoroutineDispatcher = Dispatchers.Default
        fun main(): CoroutineDispatcher = Dispatchers.Main
    }
}
