package max

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import kotlinx.coroutines.runBlocking
import org.koin.core.component.get

/**
 * Suggests the phone numbers of contacts whose name matches what was typed: one row per number,
 * with columns _id, number, name, type and type label. With [showTypes] the number's type is shown
 * beside it.
 */
class PhoneDropdownAdapter(context: Context, private val showTypes: Boolean) : ContactDropdownAdapter(context, 0) {

    override fun runQueryOnBackgroundThread(constraint: CharSequence?): Cursor {
        val contacts = runBlocking { get<ContactsRepository>().getAllContactNameNumbers(constraint) }
        val cursor = MatrixCursor(COLUMNS)
        var id = 0
        for (contact in contacts.sortedBy { it.displayName.lowercase() }) {
            for ((type, number) in listOf(
                Phone.TYPE_HOME to contact.home, Phone.TYPE_WORK to contact.work,
                Phone.TYPE_MOBILE to contact.cell, Phone.TYPE_OTHER to contact.other
            )) {
                if (number.isNullOrEmpty()) continue
                val label = Phone.getTypeLabel(context.resources, type, null).toString()
                cursor.addRow(arrayOf<Any?>(id++, number, contact.displayName, type, label))
            }
        }
        return cursor
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val holder = view.tag as ContactDropdownHolder
        val name = cursor.getString(2)
        holder.big.text = name
        holder.initials.text = ContactDisplayUtils.getInitials(name)
        holder.small.text = if (showTypes) context.getString(
            com.cysadex.cp.New_Horizon_Communications_1216.R.string.contacts_type, cursor.getString(1), cursor.getString(4)
        ) else cursor.getString(1)
        holder.type.visibility = View.GONE
    }

    override fun createRow(position: Int): Recipient2? {
        val cursor = getItem(position) as Cursor
        return Recipient2.fromNumberWithLabel(cursor.getString(2), cursor.getString(1), cursor.getString(4))
    }

    companion object {
        private val COLUMNS = arrayOf("_id", "data1", "data2", "data3", "data4")
    }
}
