/*
 * Builds the delivery report screen by grouping recipient names by numeric delivery status and
 * filling one text view per status. Recipient rows are queried, and each name is resolved, on the
 * IO dispatcher. Status values are read and the map is built in the calling context. Each status
 * key maps to a fixed view, string and colour, and running flags record which groups had
 * recipients. When only the read or deleted groups have recipients, the toolbar and details titles
 * switch to the receipt title.
 */
package max

import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.vm.frontend.DeliveryReportActivity
import kotlinx.coroutines.withContext
import android.widget.TextView

private suspend fun DeliveryReportActivity.deliveryReportSetup() {
    // Maps each status code to a comma-separated list of names. For example, rows (A,2), (B,2) and
    // (C,3) give {2: "A, B", 3: "C"}. A status that appears in no row stays absent, so its lookup
    // below yields null.
    val deliveryStatuses = HashMap<Int, String?>()
    // If the query returns null, use is skipped and the map stays empty, so every group below is
    // passed null.
    withContext(coroutineDispatchers.dispatchers.io()) {
        recipientsCursor()
    }?.use { cursor ->
        val statusColumnIndex = cursor.getColumnIndexOrThrow("status")

        // For each recipient, get their name.
        while (cursor.moveToNext()) {
            val name = withContext(coroutineDispatchers.dispatchers.io()) {
                deliveryReportName(cursor)
            }
            val status = cursor.getInt(statusColumnIndex)
            if (deliveryStatuses.containsKey(status)) {
                deliveryStatuses[status] = deliveryStatuses[status] + ", " + name
            } else {
                deliveryStatuses[status] = name
            }
        }
    }

    // Delivery
    val deliveredRecipients: String?
    val failedRecipients: String?
    val readRecipients: String?
    val deletedRecipients: String?
    val successView = findViewById<TextView>(R.id.delivery_report_success)
    val successText = getString(R.string.delivery_report_success)
    deliveredRecipients = deliveryStatuses[2]
    setDetailText(
        successText,
        deliveredRecipients,
        successColor,
        successView
    )
    // The show flags accumulate: each later flag ORs in the earlier ones of its chain. So
    // showRelayedOrOthers is true if status 2, 3, 0 or 5 had any recipient, and showDeleted covers
    // statuses 4 and 1.
    val showSuccess = deliveredRecipients != null
    val failureView = findViewById<TextView>(R.id.delivery_report_failure)
    val failureText = getString(R.string.delivery_report_failure)
    failedRecipients = deliveryStatuses[3]
    setDetailText(
        failureText,
        failedRecipients,
        failureColor,
        failureView
    )
    val showFailureOrSuccess = showSuccess || failedRecipients != null

    // Read receipt
    val readView = findViewById<TextView>(R.id.delivery_report_read)
    val readText = getString(R.string.delivery_report_read)
    readRecipients = deliveryStatuses[4]
    setDetailText(
        readText,
        readRecipients,
        successColor,
        readView
    )
    val showRead = readRecipients != null
    val deletedView = findViewById<TextView>(R.id.delivery_report_deleted)
    val deletedText = getString(R.string.delivery_report_deleted)
    deletedRecipients = deliveryStatuses[1]
    setDetailText(
        deletedText,
        deletedRecipients,
        failureColor,
        deletedView
    )
    val showDeleted = showRead || deletedRecipients != null

    // Delivery status extras
    val delayedView = findViewById<TextView>(R.id.delivery_report_delayed)
    val delayedText = getString(R.string.delivery_report_delayed)
    val delayedRecipients = deliveryStatuses[0]
    setDetailText(
        delayedText,
        delayedRecipients,
        neutralColor,
        delayedView
    )
    val showDelayedOrOthers = showFailureOrSuccess || delayedRecipients != null
    val relayedView = findViewById<TextView>(R.id.delivery_report_relayed)
    val relayedText = getString(R.string.delivery_report_relayed)
    val relayedRecipients = deliveryStatuses[5]
    setDetailText(
        relayedText,
        relayedRecipients,
        neutralColor,
        relayedView
    )
    val showRelayedOrOthers = showDelayedOrOthers || relayedRecipients != null
    val unknownView = findViewById<TextView>(R.id.delivery_report_unknown)
    val unknownText = getString(R.string.delivery_report_unknown)
    val unknownRecipients = deliveryStatuses[6]
    setDetailText(unknownText, unknownRecipients, neutralColor, unknownView)

    // If the delivery status wasn't able to show anything useful, only display the read receipt.
    if ((showRead || showDeleted) && !(showRelayedOrOthers || unknownRecipients != null)) {
        toolbar.setTitle(R.string.delivery_report_activity_title_receipt)
        val detailsType = findViewById<TextView>(R.id.details_type)
        // findViewById returns null when the layout has no such view, so the details title is set
        // only when the view exists.
        if (detailsType != null) {
            detailsType.setText(R.string.delivery_report_activity_title_receipt)
        }
    }
}
