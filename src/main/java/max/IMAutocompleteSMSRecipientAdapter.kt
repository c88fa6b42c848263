/*
 * Builds SMS recipient autocomplete suggestions from ContactsRepository matches.
 * runQueryOnBackgroundThread turns each contact into one cursor row per non-null home, work,
 * mobile and other number. bindView renders a row as the name plus a typed, formatted number, and
 * createRow turns the chosen row into a Recipient. All three rely on the column order in
 * CURSOR_COLUMNS and read columns by index.
 */
package max

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.SystemClock
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import androidx.core.view.isVisible
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject

class IMAutocompleteSMSRecipientAdapter(
    context: Context,
    val showTypeLayout: Boolean
) : ContactDropdownAdapter(context, R.color.text_integrated_chat_sms_number) {

    private val phoneNumberFormatter by inject<PhoneNumberFormatter>()
    private val contactNameSearcher by inject<ContactsRepository>()

    override fun runQueryOnBackgroundThread(constraint: CharSequence?): Cursor {
        val startTime = SystemClock.elapsedRealtime()
        // This blocks the filtering thread until the repository returns every match for the
        // constraint, which is passed on even when null.
        val contactNamesWithNumbers = runBlocking { contactNameSearcher.getAllContactNameNumbers(constraint) }

        // This code contains several different hard-coded constants for the "_id"
        // field.  These ensure that:
        //  1. The values can still be used by Android to distinguish between separate
        //     views.
        //  2. There are no duplicates.
        //
        // It achieves this using the following scheme:
        //  A digit prefix (1-4) for each number type,
        //  designating HOME/WORK/MOBILE/OTHER.
        val cursor = MatrixCursor(CURSOR_COLUMNS)
        // The destructuring is positional, so it must follow the component order of the
        // repository's result type; the third component is ignored.
        for ((name, number, _, phoneTypeName, otherNumber, mobileNumber, workNumber, homeNumber) in contactNamesWithNumbers) {
            if (homeNumber != null) {
                // The id hashes the type prefix joined to the contact's number field, not to
                // homeNumber; for example "1" plus "5551234" hashes the string "15551234".
                val id = ("1$number").hashCode()
                // Row values follow CURSOR_COLUMNS: id, number, display name, type, label.
                cursor.addRow(arrayOf(id, homeNumber, name, Phone.TYPE_HOME, phoneTypeName))
            }
            if (workNumber != null) {
                val id = ("2$number").hashCode()
                cursor.addRow(arrayOf(id, workNumber, name, Phone.TYPE_WORK, phoneTypeName))
            }
            if (mobileNumber != null) {
                val id = ("3$number").hashCode()
                cursor.addRow(arrayOf(id, mobileNumber, name, Phone.TYPE_MOBILE, phoneTypeName))
            }
            if (otherNumber != null) {
                val id = ("4$number").hashCode()
                cursor.addRow(arrayOf(id, otherNumber, name, Phone.TYPE_OTHER, phoneTypeName))
            }
        }
        // The duration is in milliseconds, because both readings come from elapsedRealtime.
        val diff = SystemClock.elapsedRealtime() - startTime
        LOG.info("Return ${cursor.count} results found in $diff")
        return cursor
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        // Columns are read by position: 1 is the number, 2 the display name, 3 the type and 4 the
        // label.
        val name = cursor.getString(2)
        val number = cursor.getString(1)
        val phoneTypeName = cursor.getString(4)
        // getTypeLabel turns the type constant in column 3 into a localized label, which is then
        // combined with the formatted number through the call_number_format string.
        val formattedNumber = context.getString(
            R.string.call_number_format,
            ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                context.resources,
                cursor.getInt(3),
                phoneTypeName
            ).toString(),
            phoneNumberFormatter.formatForDisplay(number)
        )
        val contactHolder = (view.tag as ContactDropdownAdapter.ContactDropdownHolder)

        contactHolder.type.isVisible = showTypeLayout
        // With no name, the formatted number becomes the main text, "#" stands in for initials,
        // and the secondary line is cleared.
        if (name.isNullOrEmpty()) {
            contactHolder.big.text = formattedNumber
            contactHolder.initials.text = "#"
            contactHolder.small.text = ""
        } else {
            contactHolder.big.text = name
            contactHolder.initials.text = ContactDisplayUtils.getInitials(name)
            contactHolder.small.text = formattedNumber
        }
    }

    override fun createRow(position: Int): Recipient {
        val cursor = getItem(position) as Cursor
        val displayName = cursor.getString(2)
        val number = cursor.getString(1)
        val result = Recipient.fromNumber(displayName, number)
        LOG.info("User selected: $result")
        // When the Recipient reports a US local number, its ten-digit promoted form is returned
        // instead.
        return if (result.isUsLocalNumber) {
            result.promoteToTenDigit()
        } else {
            result
        }
    }

    companion object {
        private val LOG = AppLog2(IMAutocompleteSMSRecipientAdapter::class.java)
        /**
         * This column order fixes the indices that bindView and createRow read.
         */
        private val CURSOR_COLUMNS = arrayOf(
            BaseColumns._ID,
            Phone.NUMBER,
            Phone.DISPLAY_NAME,
            Phone.TYPE,
            Phone.LABEL
        )
    }
}
