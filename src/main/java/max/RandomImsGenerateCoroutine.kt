/*
 * Inserts random test messages into each given conversation, then reports the total in a toast.
 * Each row keeps the bare JID as both conversation and remote id, the current time, a random
 * direction and a random UUID as text.
 */
package max

import android.content.ContentValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.UUID
import org.jxmpp.jid.BareJid

suspend fun RandomImsGenerateCoroutine(
    conversations: List<BareJid>,
    imsPerConversation: Int,
    activity: DevSettingsActivity
) {
    conversations.forEach { conversation ->
        repeat(imsPerConversation) {
            val channelId = conversation.toString()
            val contactId = channelId
            val values = ContentValues()
            values.put("conversation_id", channelId)
            values.put("date", Date().time)
            values.put("acked", 1)
            values.put("dir", DevSettingsActivity.INTEGER_OPTIONS.random())
            values.put("remote_jid", contactId)
            values.put("type", 0)
            values.put("text", UUID.randomUUID().toString())
            ItemRepository(activity).insert(channelId, values)
        }
    }
    // Toasts need the main thread, so the report switches to Dispatchers.Main after all inserts
    // finish.
    withContext(Dispatchers.Main) {
        showImsGeneratedToast(
            activity,
            conversations,
            imsPerConversation
        )
    }
}
