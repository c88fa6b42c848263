package max

/**
 * Told by PermissionRequester once every pending permission group was asked for, with whether
 * all the required groups are granted.
 */
interface PermissionRequestCallback {
    fun onPermissionsRequested(allGranted: Boolean)
}
