/*
 * Supplies phone-number suggestions to an autocomplete field from the contacts repository.
 * Filtering calls runQueryOnBackgroundThread, which blocks on the repository search. That search
 * turns each contact into one MatrixCursor row per home, work, cell or other number, with the
 * columns id, number and display name. newView inflates a two-line row, and bindView fills in
 * initials, name and number from that cursor. convertToString supplies the number that goes into
 * the field when a suggestion is picked.
 */
package max

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.SystemClock
import android.provider.BaseColumns
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.contacts.model.remote.RemotePhoneType
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Starts with no cursor, so the list is empty until a query returns rows.
 */
class PhoneNumberAutoCompleteAdapter(context: Context?) : CursorAdapter(context, null, 0), KoinComponent {

    private val contactsRepository: ContactsRepository by inject()

    override fun convertToString(cursor: Cursor): CharSequence {
        // The final phone number is stored in the 2nd column so retrieve it.
        return cursor.getString(1)
    }

    override fun runQueryOnBackgroundThread(constraint: CharSequence?): Cursor {
        val time0 = SystemClock.elapsedRealtime()
        // runBlocking holds the filter's worker thread until the suspend search returns, and a
        // null constraint is passed on unchanged.
        val numbers = runBlocking {
            contactsRepository.getAllContactNameNumbers(constraint)
        }

        val matrixCursor = MatrixCursor(PROJECTION_COLUMNS)

        for (number in numbers) {
            val name = number.displayName
            val contactId = number.contactId
            number.home?.let {
                // The row id hashes the phone type's string joined with the contact id, so a
                // contact's home and work numbers get different ids.
                val id = (RemotePhoneType.HOME.toString() + contactId).hashCode()
                matrixCursor.addRow(arrayOf<Any>(id, it, name))
            }
            number.work?.let {
                val id = (RemotePhoneType.WORK.toString() + contactId).hashCode()
                matrixCursor.addRow(arrayOf<Any>(id, it, name))
            }
            number.cell?.let {
                val id = (RemotePhoneType.CELL.toString() + contactId).hashCode()
                matrixCursor.addRow(arrayOf<Any>(id, it, name))
            }
            number.other?.let {
                val id = (RemotePhoneType.OTHER.toString() + contactId).hashCode()
                matrixCursor.addRow(arrayOf<Any>(id, it, name))
            }
        }
        // Elapsed milliseconds on the monotonic clock, covering both the search and the cursor
        // build.
        val time = SystemClock.elapsedRealtime() - time0

        LOG.info("Return ${matrixCursor.count} phone numbers found in $time")
        return matrixCursor
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val rowView = inflater.inflate(R.layout.two_line_dropdown_list_item, parent, false)
        return rowView
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        // Value we want to use when searching is in the cursor.
        view.findViewById<TextView>(R.id.dropdown_list_contact_initials).text = ContactDisplayUtils.getInitials(cursor.getString(2))
        view.findViewById<TextView>(android.R.id.text1).text = cursor.getString(2)
        view.findViewById<TextView>(android.R.id.text2).text = cursor.getString(1)
    }

    companion object {
        private val LOG = AppLog2(PhoneNumberAutoCompleteAdapter::class.java)

        /**
         * Column order matters: index 1 is the number and index 2 the display name, as read by
         * convertToString and bindView, and CursorAdapter needs the _ID column.
         */
        private val PROJECTION_COLUMNS = arrayOf(BaseColumns._ID, Phone.NUMBER, "display_name")
    }
}
