package max

import androidx.activity.result.ActivityResultCallback
import io.reactivex.rxjava3.functions.Consumer
import com.cysadex.settings.frontend.SettingsFragment

/**
 * Results of the activities and requests that the settings screen launches. Action 2 is the
 * return from the system page of the persistent notification channel, action 3 the answer to the
 * contacts permission request; any other action reloads the screen.
 */
class SettingsCallback<T>(private val fragment: SettingsFragment, private val action: Int) :
    ActivityResultCallback<T>, Consumer<T & Any> {

    /** A change of the watched settings (action 0) reloads the screen, like a result. */
    override fun accept(t: T & Any) = onActivityResult(t)

    override fun onActivityResult(result: T) {
        when (action) {
            2 -> fragment.updatePersistentNotificationRow()
            3 -> fragment.permissionsHelper.onPermissionResult(true)
            else -> fragment.refreshUi()
        }
    }
}
