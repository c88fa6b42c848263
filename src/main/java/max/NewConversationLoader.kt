package max

import com.cysadex.im.frontend.IMNewActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the new conversation that a system intent asks for: its one number becomes the recipient
 * and its message body the draft, as prefillFromIntent reads them from the intent.
 */
class NewConversationLoader(
    private val activity: IMNewActivity,
    private val number: String,
    private val draft: String?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        LOG.info("Load new conversation with ${PiiRedactor.instance.hash(number)}, draft: ${draft != null}")
        activity.prefillFromIntent()
    }

    companion object {
        private val LOG = AppLog2(NewConversationLoader::class.java)
    }
}
