package max

import org.jivesoftware.smackx.chatstates.ChatState

/**
 * The chat state of one conversation, as ChatStateNotifier tracks it: who it is with, its id, the
 * state last sent for it and when that state next advances (0 = no timeout).
 */
class ConversationState(recipients: Array<Recipient>, val conversationId: String) {
    val recipients: List<Recipient> = recipients.toList()
    var chatState: ChatState? = null
    var timeout: Long = 0

    fun matches(recipients: Array<Recipient>, conversationId: String): Boolean =
        this.conversationId == conversationId && this.recipients == recipients.toList()

    override fun toString(): String = "ConversationState($conversationId, $recipients, $chatState)"
}
