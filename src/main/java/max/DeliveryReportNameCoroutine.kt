/*
 * Looks up the contact name for the cursor's current recipient row.
 */
package max

import android.database.Cursor
import com.cysadex.vm.frontend.DeliveryReportActivity

internal suspend fun DeliveryReportActivity.deliveryReportName(cursor: Cursor): String? {
    return contactNameLookup.getContactForMsg(cursor)
}
