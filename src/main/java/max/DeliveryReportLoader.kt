package max

import android.database.Cursor
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.vm.frontend.DeliveryReportActivity
import kotlinx.coroutines.withContext

/**
 * Fills in the delivery report screen of one message: reads the message's report recipients,
 * names each one, groups the names by delivery status and hands each status line to the caller's
 * setDetailText, which formats it or hides the line when no recipient has that status.
 */
class DeliveryReportLoader(
    private val reportRecipientsDao: ReportRecipientsDao,
    private val contactNameLookup: ContactNameLookup,
    private val dispatchers: CoroutineDispatchers,
) {

    /**
     * [cursor] must be on the message's row. Status codes: 0 delayed, 1 deleted, 2 delivered,
     * 3 failed, 4 read, 5 relayed, 6 unknown.
     */
    suspend fun getDeliveryReportDetailsQueryWithCallback(
        activity: DeliveryReportActivity,
        successColor: Int,
        failureColor: Int,
        neutralColor: Int,
        cursor: Cursor,
        setDetailText: (String, String?, Int, TextView) -> Unit,
    ) {
        val messageId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        // Recipients that share a status are joined into one string, so "Ann" then "Bob" become
        // "Ann, Bob".
        val statuses = withContext(dispatchers.dispatchers.io()) {
            val byStatus = HashMap<Int, String?>()
            reportRecipientsDao.queryRecipients(messageId)?.use { recipients ->
                val statusColumn = recipients.getColumnIndexOrThrow("status")
                while (recipients.moveToNext()) {
                    val name = contactNameLookup.getContactForMsg(recipients)
                    val status = recipients.getInt(statusColumn)
                    byStatus[status] = if (byStatus.containsKey(status)) byStatus[status] + ", " + name else name
                }
            }
            byStatus
        }

        val lines = listOf(
            Triple(R.id.delivery_report_success, R.string.delivery_report_success, 2) to successColor,
            Triple(R.id.delivery_report_failure, R.string.delivery_report_failure, 3) to failureColor,
            Triple(R.id.delivery_report_read, R.string.delivery_report_read, 4) to successColor,
            Triple(R.id.delivery_report_deleted, R.string.delivery_report_deleted, 1) to failureColor,
            Triple(R.id.delivery_report_delayed, R.string.delivery_report_delayed, 0) to neutralColor,
            Triple(R.id.delivery_report_relayed, R.string.delivery_report_relayed, 5) to neutralColor,
            Triple(R.id.delivery_report_unknown, R.string.delivery_report_unknown, 6) to neutralColor,
        )
        for ((line, color) in lines) {
            val (viewId, textId, status) = line
            setDetailText(activity.getString(textId), statuses[status], color, activity.findViewById(viewId))
        }

        // When only read or deleted receipts came back, the screen is a read receipt.
        val receiptOnly = (statuses[1] != null || statuses[4] != null) &&
            listOf(0, 2, 3, 5, 6).all { statuses[it] == null }
        if (receiptOnly) {
            activity.toolbar.setTitle(R.string.delivery_report_activity_title_receipt)
            activity.findViewById<TextView>(R.id.details_type)?.setText(R.string.delivery_report_activity_title_receipt)
        }
    }
}
