package max

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.view.View

/**
 * Each source adapter exists only if its include flag is true; the other flag is passed to its
 * constructor.
 */
class MergedContactsCursorAdapter(
    context: Context,
    includeContacts: Boolean,
    includeSms: Boolean,
    contactsFlag: Boolean,
    smsFlag: Boolean
) : ContactDropdownAdapter(context, 0) {

    var phoneAdapter: PhoneDropdownAdapter? = if(includeContacts) PhoneDropdownAdapter(
        context,
        contactsFlag
    )
    else
        null
    var smsAdapter: SmsDropdownAdapter? = if(includeSms) SmsDropdownAdapter(context, smsFlag) else null

    override fun runQueryOnBackgroundThread(constraint: CharSequence?): Cursor {
        // Merge the rows of both adapters (and of the name cursor, which is always empty) into a
        // single MatrixCursor, ordered by column 2 ignoring case.
        val smsCursor = smsAdapter?.runQueryOnBackgroundThread(constraint)
        // Rewinding to -1 makes the first moveToNext land on row 0 whatever position the cursor
        // had.
        smsCursor?.moveToPosition(-1)
        val hasNextSms = smsCursor?.moveToNext()
        var nextSms = if (hasNextSms == true)
                smsCursor?.getString(2)
            else
                null
        val phoneCursor = phoneAdapter?.runQueryOnBackgroundThread(constraint)
        phoneCursor?.moveToPosition(-1)
        val hasNextPhone = phoneCursor?.moveToNext()
        var nextPhone = if (hasNextPhone == true)
                phoneCursor?.getString(2)
            else
                null
        val nameCursor: Cursor? = null
        var nextName: String? = null
        val mergedCursor = MatrixCursor(COLUMNS)
        // Each next value holds column 2 of its cursor's current row, or null once that cursor is
        // used up; the loop ends when all are null.
        while (nextPhone != null || nextSms != null || nextName != null) {
            // Ties go to SMS, since isOrderedBefore accepts equal strings; "alice" from SMS and
            // "Alice" from phone yield the SMS row first.
            val option = when {
                isOrderedBefore(nextSms, nextPhone) ->
                    if (isOrderedBefore(nextSms, nextName)) {
                        0
                    } else {
                        2
                    }
                isOrderedBefore(nextPhone, nextName) ->
                    1
                else ->
                    2
            }
            when (option) {
                0 -> {
                    // Copy the SMS adapter row into the merged cursor
                    mergedCursor.addRow(arrayOf(
                        smsCursor!!.getInt(0),
                        smsCursor.getString(1),
                        nextSms,
                        smsCursor.getInt(3),
                        smsCursor.getString(4),
                        0
                    ))
                    if (smsCursor.moveToNext()) {
                        nextSms = smsCursor.getString(2)
                    } else {
                        nextSms = null
                    }
                }
                1 -> {
                    // Copy the Phone adapter row into the merged cursor, offsetting its ID
                    mergedCursor.addRow(arrayOf(
                        phoneCursor!!.getInt(0) + 100000,
                        phoneCursor.getString(1),
                        nextPhone,
                        null,
                        null,
                        1
                    ))
                    if (phoneCursor.moveToNext()) {
                        nextPhone = phoneCursor.getString(2)
                    } else {
                        nextPhone = null
                    }
                }
                else -> {
                    // Copy the name row into the merged cursor
                    mergedCursor.addRow(arrayOf(
                        nameCursor!!.getInt(0),
                        null,
                        nextName,
                        null,
                        null,
                        2
                    ))
                    if (nameCursor.moveToNext()) {
                        nextName = nameCursor.getString(2)
                    } else {
                        nextName = null
                    }
                }
            }
        }
        // The source cursors can be closed because MatrixCursor keeps its own copy of each added
        // row.
        phoneCursor?.close()
        smsCursor?.close()
        return mergedCursor
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        // Use the appropriate adapter to bind the given view depending on whether row in the
        // cursor is a Phone number a SMS number or a Name.
        if (cursor.getInt(5) == 0) {
            smsAdapter!!.bindView(view, context, cursor)
        } else if (cursor.getInt(5) != 2) {
            phoneAdapter!!.bindView(view, context, cursor)
        }
    }

    override fun swapCursor(cursor: Cursor?): Cursor? {
        val result = super.swapCursor(cursor)
        // Call swapCursor on each of the Phone and SMS adapters with the merged cursor.
        // We can then use their bindView and runQueryOnBackgroundThread methods.
        phoneAdapter?.swapCursor(cursor)
        smsAdapter?.swapCursor(cursor)
        return result
    }

    override fun createRow(position: Int): Recipient? {
        val cursor = getItem(position) as Cursor
        return when (cursor.getInt(5)) {
            0 -> smsAdapter!!.createRow(position)
            // Name rows give no recipient.
            2 -> null
            else -> phoneAdapter!!.createRow(position)
        }
    }

    // Return true if a and b are both non-null and a does not come after b alphabetically
    // (ignoring case), or a is non-null and b is null, otherwise false.
    private fun isOrderedBefore(a: String?, b: String?): Boolean {
        return (a != null && b != null && a.compareTo(b,
            true) <= 0) || (a != null && b == null)
    }

    companion object {
        /**
         * These columns are read by index elsewhere: 0 id, 2 sort text, 5 source marker.
         */
        val COLUMNS = arrayOf<String>(
            "_id",
            "data1",
            "data2",
            "data3",
            "data4", "isSms")
    }
}
