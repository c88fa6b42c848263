package max

import kotlinx.coroutines.sync.withLock

/**
 * Runs the action now if the permission is held, otherwise queues it under the permission in the
 * manager.
 */
internal class PermissionDeferredActionRunner(
//region Private data members
    private val manager: PermissionDeferredActionsManager,
    private val action: () -> Unit,
    private val permissionCheck: (Permission) -> Boolean,
    private val permission: Permission
//endregion
) {
//region Work
    suspend fun run() {
        // If it's not currently allowed, then save off the action so it can be executed when
        // permission has been granted.
        val permissionGranted = manager.mutex.withLock {
            // The check and the enqueue share one locked section, so no other holder of
            // manager.mutex sees the state between them.
            val permissionGranted = permissionCheck(permission)
            if (!permissionGranted) {
                manager.pendingActions
                    .getOrPut(permission) { mutableListOf() }
                    .add(action)
            }
            permissionGranted
        }
        if (permissionGranted) {
            // Run the action outside the mutex.
            action()
        }
    }
//endregion
}
