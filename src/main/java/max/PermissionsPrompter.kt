package max

import androidx.fragment.app.FragmentActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Prompts for the app's permission groups when a screen comes up. STANDARD asks, one group at a
 * time, only for the groups that are neither granted nor asked for before; the answers come back
 * to the activity, which hands them to [requester].
 */
class PermissionsPrompter : KoinComponent, PermissionRequestCallback {
    /** The requester of the prompt still asking: the activity hands it each answer, which asks the next group. */
    var requester: PermissionRequester? = null

    fun prompt(activity: FragmentActivity, screen: PromptScreen, type: PromptType) {
        log.info("Prompt for permissions from $screen ($type)")
        // The screen resumes after each answer: a prompt still asking on it goes on, as asking again would ask twice
        if (requester?.context == activity) return
        val requester = PermissionRequester(activity, this, get())
        this.requester = requester
        requester.requestPermissions(activity, Permission.allGroups(), emptyList())
    }

    /** Every group was asked: the next prompt asks again. */
    override fun onPermissionsRequested(allGranted: Boolean) {
        requester = null
    }

    companion object {
        private val log = AppLog2(PermissionsPrompter::class.java)
    }
}
