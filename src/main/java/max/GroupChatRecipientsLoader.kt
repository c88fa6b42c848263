package max

import com.cysadex.im.frontend.conversation.IMActivity

internal suspend fun loadGroupChatRecipients(
    isChatGroup: Boolean,
    recipientsFromIntent: List<Recipient>?,
    activity: IMActivity
): Array<Recipient>? {
    // An existing group chat, or an intent without recipients, uses the stored recipients of the
    // first conversation ID.
    return if (isChatGroup || recipientsFromIntent == null) {
        // Look up the recipients of the existing conversation
        ContactRepositoryFactory.instance.repository().getGroupRecipients(activity.conversationIds[0])
    } else {
        // Use the recipients that were passed in
        val groupContactUtils = GroupContactHelper(activity)
        groupContactUtils.unpackRecipients(recipientsFromIntent).toTypedArray()
    }
}

/**
 * Loads the recipients of a group conversation: the stored ones of an existing chat, else the
 * recipients the intent passed in (see [loadGroupChatRecipients]); none when neither gives any.
 */
class GroupChatRecipientsLoader(
    private val isChatGroup: Boolean,
    private val recipientsFromIntent: List<android.os.Parcelable>?,
    private val activity: IMActivity
) {
    suspend operator fun invoke(): Array<Recipient> =
        loadGroupChatRecipients(isChatGroup, recipientsFromIntent?.map { it as Recipient }, activity) ?: emptyArray()
}
