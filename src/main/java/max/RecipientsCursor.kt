/*
 * Opens the recipient rows for the message at the activity's current cursor row, which must be
 * non-null.
 */
package max

import android.database.Cursor
import com.cysadex.vm.frontend.DeliveryReportActivity

internal fun DeliveryReportActivity.recipientsCursor(): Cursor? =
    reportRecipientsDao.queryRecipients(cursor!!.getLong(MessageColumns.idColumn))
