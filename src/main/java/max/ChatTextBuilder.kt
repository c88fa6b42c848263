package max

import android.content.Context

/**
 * The text of a group chat's info items (column 10 of the history: the membership event type
 * that GroupChatManager and MessageReceiver record). Types 1, 4, 6 and 8 are someone else's
 * doing and name that sender; 2, 5, 7, 9, 10 and 11 are the user's own.
 */
object ChatTextBuilder {

    fun usesDisplayName(infoItemType: Int): Boolean = infoItemType in listOf(1, 4, 6, 8)

    /**
     * [subject] is the chat's subject (types 8 and 10), [other] the participant the event is
     * about, or the new subject of a subject change.
     */
    fun buildInfoText(context: Context, infoItemType: Int, senderDisplayName: String?, subject: String?, other: String?): String {
        val sender = senderDisplayName ?: other ?: ""
        val chat = if (subject.isNullOrEmpty()) "the chat" else "\"$subject\""
        return when (infoItemType) {
            1 -> "$sender joined the chat"
            2 -> "You joined the chat"
            4 -> "$sender left the chat"
            5 -> "You left the chat"
            6 -> "$sender changed the subject to \"${subject ?: other ?: ""}\""
            7 -> "You changed the subject to \"${subject ?: other ?: ""}\""
            8 -> "$sender removed ${other ?: ""} from $chat"
            9, 11 -> "You were removed from the chat"
            10 -> "You removed ${other ?: ""} from $chat"
            else -> ""
        }
    }
}
