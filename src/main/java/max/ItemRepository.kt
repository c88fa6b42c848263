package max

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.cysadex.im.IMProvider

/**
 * The stored IM items (messages) of each conversation, kept by IMProvider.
 */
class ItemRepository(context: Context) {
    companion object {
        @JvmField
        val LOG = AppLog2(ItemRepository::class.java)

        @JvmField
        val logger = LOG
    }

    val contentResolver: ContentResolver = context.contentResolver

    /** Adds an item to a conversation; returns its URI, or null when it was not stored. */
    fun insert(conversationId: String, values: ContentValues): Uri? =
        contentResolver.insert(Uri.withAppendedPath(IMProvider.conversationUri, conversationId), values)

    /** Deletes every item of a conversation. */
    fun removeConversation(conversationId: String) {
        contentResolver.delete(Uri.withAppendedPath(IMProvider.conversationUri, conversationId), null, null)
    }
}
