package max

import kotlinx.coroutines.runBlocking
import org.koin.core.component.get

/**
 * The contacts thread's work item for flag 0x800 (requestSync after a contact is added, changed or
 * deleted) and flag 0x400 (the server's Contacts event, a pull-to-refresh): posts the changed and
 * deleted contacts, then reads the server's list. A failed post (the 0x800 bit kept) fails the pass, so the
 * thread sends it again after its retry delay.
 */
class ContactsSyncWorkItem(thread: MailboxSyncThread) : BaseRequest(thread, "ContactsSyncWorkItem", 0xC00L, 0L) {
    override fun execute(): Long = runBlocking { PostCommPortalContactsCoroutine(0x800L, get()).run() }
        .also { if ((it and 0x800L) != 0L) throw RequestFailedException() }
}

/**
 * The contacts thread's work item for flag 0x4000000000 (ContactCache's business group sync, trigger
 * 0x1000000, and the thread's first pass): reads the business group's members and named short codes
 * and stores them, flagged as a large group's under the class of service's SupportsOver10kLines.
 */
class BusinessGroupContactsWorkItem(thread: MailboxSyncThread) : BaseRequest(thread, "BusinessGroupContactsWorkItem", 0x4000000000L, 0L) {
    override fun execute(): Long = runBlocking {
        val (read, contacts) = get<ServerContactsRepository>().getBusinessGroupContactsBlock(thread.mailbox.subscriberInfo.session)
        if (read) get<ContactsRepository>().insertServerContacts(emptyList(), contacts, emptyList(), true, false)
        0L
    }
}
