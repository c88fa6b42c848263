package max

import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Looks up the contact and the name of a call's far end off the call's thread, and gives them to
 * the call when found.
 */
class ContactLookupThread(private val call: Call, name: String) : Thread(name), KoinComponent {
    override fun run() {
        val number = call.remoteNumber ?: return
        val contact = runBlocking { get<ContactsRepository>().getByPhoneNumber(number) }
        val contactName = runBlocking { get<ContactNumberUtils>().formatNumberAsPossibleNameOrNull(number) }
        if (contact != null || contactName != null) {
            call.setContactInfo(contact, contactName ?: call.contactName)
        }
    }
}
