package max

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.view.View
import kotlinx.coroutines.runBlocking
import org.koin.core.component.get

/**
 * Suggests the SMS numbers of contacts whose name matches what was typed: one row per number, with
 * columns _id, number, name, 0 and the name again. With [dimWithoutName] rows of numbers without
 * a contact name are dimmed.
 */
class SmsDropdownAdapter(context: Context, private val dimWithoutName: Boolean) :
    ContactDropdownAdapter(context, com.cysadex.cp.New_Horizon_Communications_1216.R.color.text_integrated_chat_sms_number) {

    override fun runQueryOnBackgroundThread(constraint: CharSequence?): Cursor {
        val query = constraint?.toString()?.trim().orEmpty()
        val dataSource = get<ContactsRepository>().contactDataSource
        val contacts = runBlocking {
            if (query.isEmpty()) dataSource.getAllContacts() else dataSource.findContactsByName(query)
        }
        val cursor = MatrixCursor(COLUMNS)
        var id = 0
        for (contact in contacts.sortedBy { it.displayContact.displayNameNormalized }) {
            val name = contact.displayContact.displayName
            contact.rawContacts.mapNotNull { it.data?.sms?.takeIf(String::isNotEmpty) }.distinct().forEach { sms ->
                cursor.addRow(arrayOf<Any?>(id++, sms, name, 0, name))
            }
        }
        return cursor
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val holder = view.tag as ContactDropdownHolder
        val name = cursor.getString(2)
        val number = cursor.getString(1)
        holder.big.text = if (name.isNullOrEmpty()) number else name
        holder.initials.text = ContactDisplayUtils.getInitials(name)
        holder.small.text = number
        if (layoutResId != 0) holder.small.setTextColor(layoutResId)
        holder.type.visibility = View.GONE
        holder.big.alpha = if (dimWithoutName && name.isNullOrEmpty()) 0.2f else 1.0f
    }

    override fun createRow(position: Int): Recipient2? {
        val cursor = getItem(position) as Cursor
        return Recipient2.fromNumber(cursor.getString(2), cursor.getString(1))
    }

    companion object {
        private val COLUMNS = arrayOf("_id", "data1", "data2", "data3", "data4")
    }
}
