/*
 * Builds a display entry for a chat address by asking injected lookup services for matching
 * contacts. When nothing matches, it falls back to the supplied default name.
 */
package max

import kotlinx.coroutines.runBlocking
import max.ChatLookupUtils as LookupService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

data class SimpleContactEntry(
        val displayName : String?,
        val contactId : String? = null,
        val multipleContacts : Boolean = false) {
    object Columns {
        val PROJECTION = arrayOf(
                "_id",
                "name",
                "user"
        )
    }
    companion object : KoinComponent {
        fun fromRosterEntry(
                chatAddress : String?,
                defaultName : String?) : SimpleContactEntry {
            // runBlocking holds the calling thread until the lookup finishes. An empty result
            // becomes SimpleContactEntry(defaultName), with no id and a false multipleContacts
            // flag. With two matches, the name is formatted from both, the id comes from the
            // first, and multipleContacts is true.
            return runBlocking {
                val lookupService : LookupService = this@Companion.get()
                lookupService.namesFromChatAddress(chatAddress)
            }
                    .takeIf { it.isNotEmpty()}
                    ?.let{
                        val buResolver : ContactDisplayUtils = this@Companion.get()
                        SimpleContactEntry(displayName =
                                buResolver.formatContactNames(it),
                                contactId=it[0].contactId,
                                multipleContacts =  it.size > 1)
                        }
            ?: SimpleContactEntry(defaultName)
        }
    }
}
