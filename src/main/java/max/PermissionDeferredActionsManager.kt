/*
 * Queues actions per permission and, when that permission is granted, runs its queued actions in a
 * coroutine on the main dispatcher.
 */
package max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.LinkedHashMap

class PermissionDeferredActionsManager(maxCoroutineDispatcher: CoroutineDispatchers) {
    private val scope = CoroutineScope(maxCoroutineDispatcher.dispatchers.main())
    internal val mutex = Mutex()
    /**
     * Lists waiting actions per permission; the grant path reads and clears an entry under mutex.
     */
    internal val pendingActions = LinkedHashMap<Permission, MutableList<Function0<Unit>>>()
    companion object {
        private val LOGGER = AppLog2(PermissionDeferredActionsManager::class.java)
    }

    // Runs, once, every action that was waiting for this permission.
    fun onPermissionGranted(permission: Permission) {
        scope.launch {
            // Removing under the lock hands the list to a single grant, so a repeated grant gets
            // null and runs nothing; the actions then run after the lock is released.
            val actions: MutableList<Function0<Unit>>? = mutex.withLock {
                pendingActions.remove(permission)
            }
            if (actions != null) {
                for (action in actions) {
                    action.invoke()
                }
            }
        }
    }

}
