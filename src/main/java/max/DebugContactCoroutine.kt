package max

import max.PiiRedactor.INSTANCE as PiiHasher
import com.cysadex.im.frontend.conversation.IMActivity

/**
 * Debug helper: looks up the contact ID for the given conversation ID and logs it.
 */
class DebugContactCoroutine(private val conversationId: String?) {

    suspend fun run(): Unit? {
        // With no conversation ID, nothing is logged and null is returned; otherwise Unit.
        val id = conversationId ?: return null
        IMActivity.LOG.info("Contact ID obtained for this conversation ID ${PiiHasher.hash(id)} is ${org.koin.java.KoinJavaComponent.get<ChatLookupUtils>(ChatLookupUtils::class.java).contactIdFromChatAddress(id)}")
        return Unit
    }
}
