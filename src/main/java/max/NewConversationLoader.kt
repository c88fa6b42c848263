/*
 * Opens an existing one-to-one chat for an address, or else prefills the new-conversation screen.
 * On the IO dispatcher it queries for a chat row that is not deleted. When one exists, it returns
 * the address array, the normalized address and the draft text packed into an array. Back in the
 * caller's context it launches the conversation with those values and finishes the activity.
 * Otherwise it calls prefillFromIntent.
 */
package max

import com.cysadex.im.frontend.ChatEntryPoint
import com.cysadex.im.frontend.IMNewActivity
import kotlinx.coroutines.withContext

internal suspend fun loadNewConversation(activity: IMNewActivity, address: String, initialText: kotlin.jvm.internal.Ref.ObjectRef<String?>) {
    val dispatcher = activity.dispatcherProvider.dispatchers.io()

    val projection = arrayOf(
        "_id"
    )

    // Only rows not marked deleted count, so a deleted chat falls through to prefilling.
    val selection = "deleted=0"

    val chatQueryResult = withContext(dispatcher) {
        val addresses = arrayOf(address)
        // The normalized form builds the query URI and is also the address the conversation is
        // launched with.
        val normalizedAddress = activity.accountSettings.normalizeJidNumber(addresses[0])
        activity.contentResolver.query(
            ImHelper.getChatUri(normalizedAddress),
            projection,
            selection,
            null,
            null
        )?.let { cursor ->
            cursor.use {
                // The cursor is closed by use. Only whether a first row exists matters, and the
                // _id column is never read.
                if (it.moveToFirst()) arrayOf(
                    addresses,
                    normalizedAddress,
                    initialText.element
                ) else null
            }
        }
    }

    // Element 0 is the non-null addresses array whenever a row was found, so this test just asks
    // whether the query matched.
    if (chatQueryResult?.firstOrNull() != null) {
        val address = chatQueryResult[1] as? String
        val initMessage = chatQueryResult[2] as? String
        ImConversationLauncher.launch(
            activity,
            ChatEntryPoint.ONE_TO_ONE_NO_CONTACT,
            null,
            null,
            null,
            conversationAddress = address!!,
            initialText = initMessage
        )
        activity.finish()
    } else {
        activity.prefillFromIntent()
    }
}

/**
 * Loads the new conversation that a system intent asks for, with its one number and the message
 * body as the draft (see loadNewConversation).
 */
class NewConversationLoader(
    private val activity: IMNewActivity,
    private val number: String,
    private val draft: String?
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        loadNewConversation(activity, number, kotlin.jvm.internal.Ref.ObjectRef<String?>().apply { element = draft })
}
