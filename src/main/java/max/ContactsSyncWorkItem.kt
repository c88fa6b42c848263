package max

import kotlinx.coroutines.runBlocking
import org.koin.core.component.get

/**
 * The contacts thread's work item for flag 0x800 (requestSync after a contact is added, changed or
 * deleted) and flag 0x400 (the server's Contacts event, a pull-to-refresh): posts the changed and
 * deleted contacts, then reads the server's list. The 0x800 bit stays set when a post fails.
 */
class ContactsSyncWorkItem(thread: MailboxSyncThread) : BaseRequest(thread, "ContactsSyncWorkItem", 0xC00L, 0L) {
    override fun execute(): Long = runBlocking { PostCommPortalContactsCoroutine(0x800L, get()).run() }
}
