package max

import com.cysadex.im.frontend.conversation.IMFragment
import kotlinx.coroutines.CoroutineScope
import org.koin.java.KoinJavaComponent

/**
 * Saves the participants of [fragment]'s group chat as a group contact named after the chat's
 * subject, or [name] when one is given.
 */
fun CreateGroupContactCoroutine(fragment: IMFragment, name: String?): suspend CoroutineScope.() -> Unit = {
    val conversationId = fragment.conversationIds.first()
    val participants = ContactRepositoryFactory.getImSystem().getRecipients(conversationId).toList()
    val subject = name ?: KoinJavaComponent.get<GroupChatRepository>(GroupChatRepository::class.java).getSubject(conversationId)
    GroupContactHelper(fragment.requireActivity()).createGroupContact(subject, participants)
}
