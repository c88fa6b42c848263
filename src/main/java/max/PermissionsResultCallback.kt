package max

import androidx.activity.result.ActivityResultCallback
import androidx.loader.app.LoaderManager

/**
 * Result of the contacts permission request made from the contacts settings screen: the
 * permission helper records it, and the account list is loaded again so that the accounts the
 * permission opens up are shown.
 */
class PermissionsResultCallback(private val fragment: ContactsSettingsFragment) :
    ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        fragment.permissionsHelper.onPermissionResult(true)
        if (fragment.isAdded) {
            LoaderManager.getInstance(fragment).restartLoader(0, null, fragment)
        }
    }
}
