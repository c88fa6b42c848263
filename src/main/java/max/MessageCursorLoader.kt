package max

import androidx.loader.content.CursorLoader
import android.app.Activity
import android.content.Context
import android.database.Cursor
import com.cysadex.vm.frontend.InboxListFragment
import com.cysadex.vm.frontend.MessageListFragment
import kotlinx.coroutines.runBlocking
import max.LoginStateKt as LoginState
import max.MessageBody as CachedItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Loader that wraps the message cursor, mapping each message ID to its contact info and
 * cached item.
 */
class MessageCursorLoader(
    context: Context,
    private val listInterface: MessageListFragment,
    @JvmField val messageListFactory: InboxListFragment.OnItemMarkedListener
) : CursorLoader(context), KoinComponent {

    /**
     * Resolved from Koin on first use; SYNCHRONIZED makes concurrent first calls share one
     * instance.
     */
    private val contactInfoLoader: Lazy<ContactNameLookup> =
        inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Walks the message cursor and looks up the contact info and cached item for each message.
     */
    override fun loadInBackground(): Cursor? {

        // Without the voicemail service no cached items can be fetched, so null is returned
        // instead of a cursor.
        if (listInterface.voicemailService == null) {
            logger.info("loadInBackground no messageListInterface")
            return null
        }

        val messages = listInterface.messageCursor
        var newMarkedNewCount = 0

        val cachedItemHashMap = HashMap<String, Pair<ContactDisplayInfo, CachedItem?>>()

        // Get output column indexes.
        var type: Int
        var idColumn: Int? = null
        var typeColumn: Int? = null
        var cachedItem: CachedItem?
        var isRead: Int
        var contact: Pair<ContactDisplayInfo, CachedItem?>

        if (messages != null) {

            idColumn = messages.getColumnIndexOrThrow("_id")
            typeColumn = messages.getColumnIndexOrThrow("type")

            val mStatusMap = HashMap<String?, PresenceStatus>()

            //walk the voicemail source and collect the cached item for the contact
            while (messages.moveToNext()) {
                // Stop walking rows once the user is no longer logged in. The logged-out check
                // after the loop then decides whether the partial result is discarded.
                if (!LoginState.isLoggedIn()) {
                    break
                }

                // look up the contact info for this message
                val contactInfo: ContactDisplayInfo = runBlocking {
                    contactInfoLoader.value.getContactInfoForMsg(
                        messages, true, mStatusMap
                    )
                }
                type = messages.getInt(typeColumn!!)
                // only these message types have a cached item to look up
                cachedItem = if (type == 0 ||
                    type == 3 ||
                    type == 4
                ) {
                    try {
                        listInterface.voicemailService?.getMessageBody(
                            messages.getLong(idColumn!!)
                        )
                    } catch (e: RuntimeException) {
                        //Swallow the exception rather than taking the whole app down
                        logger.error("${e.toString()}")
                        null
                    }

                } else {
                    null
                }

                contact = Pair(contactInfo, cachedItem)
                // Keyed by the row's _id as a decimal string, e.g. id 42 is stored under "42".
                cachedItemHashMap[messages.getInt(idColumn!!).toString()] = contact

                // Count unread messages
                isRead = messages.getInt(MessageColumns.readColumn)
                // Any read value other than 1, including 0, counts the message as new.
                if (isRead != 1) {
                    newMarkedNewCount++
                }
            }
        }

        // If the user has logged out then stop processing list item data
        if (LoginState.isLoggedOut()) {
            logger.info("Exit early - user has logged out")
            messages?.close()
            return null
        }

        val activity: Activity? = listInterface.activity
        // The unread count is posted to the UI thread; with no activity attached the count is not
        // delivered.
        activity?.runOnUiThread(ViewTask(this@MessageCursorLoader, newMarkedNewCount))

        // reset cursor index
        messages?.moveToPosition(-1)
        // create wrapping Cursor
        return MappedCursor(
            messages,
            idColumn!!,
            cachedItemHashMap
        )
    }

    companion object {
        @JvmField val logger = AppLog2(MessageCursorLoader::class.java)
    }

}
