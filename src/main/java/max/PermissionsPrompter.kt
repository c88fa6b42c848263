package max

import androidx.fragment.app.FragmentActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Prompts for the app's permission groups when a screen comes up. STANDARD asks, one group at a
 * time, only for the groups that are neither granted nor asked for before; the answers come back
 * to the activity, which hands them to [requester].
 */
class PermissionsPrompter : KoinComponent {
    /** The requester of the last prompt: the activity hands it each answer, which asks the next group. */
    var requester: PermissionRequester? = null

    fun prompt(activity: FragmentActivity, screen: PromptScreen, type: PromptType) {
        log.info("Prompt for permissions from $screen ($type)")
        val requester = PermissionRequester(activity, null, get())
        this.requester = requester
        requester.requestPermissions(activity, Permission.allGroups(), emptyList())
    }

    companion object {
        private val log = AppLog2(PermissionsPrompter::class.java)
    }
}
