package max

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Looks phone numbers up in the contacts table: one entry (name and contact id) for each contact
 * holding any of the numbers, each contact once.
 */
object PhoneTableCursor : KoinComponent {
    suspend fun getContactIdsForPhoneNumbers(context: Context?, numbers: List<String>): List<CallEntry> {
        val repository = get<ContactsRepository>()
        return numbers.flatMap { repository.getAllByPhoneNumber(it) }
            .distinctBy { it.displayContact.id }
            .map { CallEntry(it.displayContact.displayName ?: "", it.displayContact.id, false) }
    }
}
