package max

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject

/**
 * The merged recipient dropdown's contacts rows (MergedContactsCursorAdapter's includeContacts):
 * the contacts with a chat address whose name or address holds what is typed, as the first
 * commit's DisplayContactDao.getContactItems gives them, in the columns of the first commit's
 * IMRecipientAdapter (id, address, name), which shows them (dimmed when offline, if asked) and
 * makes each a recipient on its address. The roster alone holds one name per address, and none
 * for a contact whose address was never added to it.
 */
class PhoneDropdownAdapter(context: Context, dimUnavailable: Boolean) : IMRecipientAdapter(context, dimUnavailable) {
    private val contactsRepository by inject<ContactsRepository>()

    override fun runQueryOnBackgroundThread(sequence: CharSequence?): Cursor {
        val cursor = MatrixCursor(arrayOf("_id", "user", "name"))
        runBlocking { contactsRepository.contactDataSource.getContactItems(sequence?.toString().orEmpty()) }
            .forEachIndexed { id, contact -> cursor.addRow(arrayOf(id, contact.chatAddress.toString(), contact.name)) }
        return cursor
    }
}
