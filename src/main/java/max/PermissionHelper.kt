/*
 * Wraps Android runtime-permission checks and requests for a Permission group, turning its
 * getPermissions list into a string array for each request. Each of the three request paths,
 * direct through ActivityCompat or through an activity result launcher, then logs a "Permission
 * Action" analytics event marked "Requested" with the group's name. The tracker is fetched from
 * Koin on every request rather than held in a field.
 */
package max

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PermissionHelper(): KoinComponent {

    fun checkPermission(context: Context, permission: String): Int {
        return AppUtils.checkOpPermission(context, permission)
    }

    private fun trackPermissionRequest(permissionList: Permission) {
        val analyticsAgent: AnalyticsTracker = get()


        analyticsAgent.trackEventWithParams(
            "Permission Action",
            "Name", permissionList.name,
            "Type", "Requested"
        )
    }

    fun requestPermissions(
        activity: Activity,
        permissionsList: Permission,
        requestCode: Int
    ) {
        ActivityCompat.requestPermissions(
            activity,
            permissionsList.getPermissions().toTypedArray(),
            requestCode
        )

        trackPermissionRequest(permissionsList)
    }

    /** Asks for the group's permissions through a fragment's launcher; the answer goes to its callback. */
    fun launchPermissionRequest(
        launcher: ActivityResultLauncher<Array<String>>?,
        permissionsList: Permission
    ) {
        // With a null launcher nothing is launched, yet the request is still tracked below.
        launcher?.launch(permissionsList.getPermissions().toTypedArray())

        trackPermissionRequest(permissionsList)
    }

    fun requestPermissionsCallback(
        permissionRequestCallback: ActivityResultLauncher<Array<String>>?,
        permissionsList: Permission
    ) {
        permissionRequestCallback?.launch(permissionsList.getPermissions().toTypedArray(), null)

        trackPermissionRequest(permissionsList)
    }

    fun shouldShowRationale(
        activity: Activity,
        permissionsList: Permission
    ): Boolean {
        val permissions = permissionsList.getPermissions()
        // An empty group returns false before any activity call; otherwise the result is true as
        // soon as one permission needs a rationale.
        if (permissions.isEmpty()) return false
        return permissions.any { activity.shouldShowRequestPermissionRationale(it) }
    }
}
