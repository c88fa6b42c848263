package max

import android.app.Activity

/**
 * A pre-login screen that asks for the startup permission groups: its buttons stay unclickable
 * while the request runs, and onAllPermissionsGranted follows once every required group is granted.
 */
interface StartupPermissionsCallback : PermissionRequestCallback {
    fun setButtonsClickable(enabled: Boolean)

    fun onAllPermissionsGranted()

    fun hasPermissions(requester: PermissionRequester): Boolean = requester.hasRequiredPermissions()

    fun requestPermissions(requester: PermissionRequester) {
        setButtonsClickable(false)
        requester.requestPermissions(this as Activity, Permission.preLoginGroups())
    }

    override fun onPermissionsRequested(allGranted: Boolean) {
        setButtonsClickable(true)
        if (allGranted) {
            onAllPermissionsGranted()
        }
    }
}
