package max

import kotlinx.coroutines.runBlocking
import org.koin.core.component.get

/**
 * The contacts thread's work item for flag 0x800 (requestSync after a contact is added, changed or
 * deleted): posts the changed and deleted contacts, then reads the server's list. The bit stays
 * set when a post fails.
 */
class ContactsSyncWorkItem(thread: MailboxSyncThread) : BaseRequest(thread, "ContactsSyncWorkItem", 0x800L, 0L) {
    override fun execute(): Long = runBlocking { PostCommPortalContactsCoroutine(flagsMask, get()).run() }
}
