/*
 * After a first 50 ms pause, reports the activity's player position as a fraction of its duration
 * every 50 ms, or 0 without a player, until the coroutine is cancelled.
 */
package max

import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity
import kotlinx.coroutines.delay

class CoverNotePlaybackJob(private val activity: ForwardVoicemailAsVoicemailActivity) {

    suspend fun run() {
        delay(50)
        while (true) {
            activity.viewModel.updateProgress(
                activity.mediaPlayer?.run { currentPosition.toFloat() / duration } ?: 0f
            )
            delay(50)
        }
    }
}
