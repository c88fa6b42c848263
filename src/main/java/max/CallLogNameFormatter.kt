package max

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.common.PhoneNumberFormatter

/** Names a call log row and fills its detail line (the number, with its type label for one contact). */
object CallLogNameFormatter {

    /**
     * Name order: the matching contacts' names, the stored name, the formatted number, then the
     * unknown-contact string. The detail line shows the number only when the name is not the number.
     */
    @JvmStatic
    fun formatContactName(
        context: Context,
        contactDisplayUtils: ContactDisplayUtils,
        numberFormatter: PhoneNumberFormatter,
        participants: List<CallParticipant>,
        number: String?,
        name: String?,
        detailLabel: TextView
    ): String {
        val displayNumber = if (number.isNullOrEmpty()) null else numberFormatter.formatForDisplay(number) ?: number
        val contactName = contactDisplayUtils.formatContactNames(participants)
        val result = when {
            !contactName.isNullOrEmpty() -> contactName
            !name.isNullOrEmpty() -> name
            displayNumber != null -> displayNumber
            else -> context.getString(R.string.unknown_contact)
        }
        if (displayNumber != null && result != displayNumber) {
            val label = participants.singleOrNull()?.label
            detailLabel.text = if (label.isNullOrEmpty()) displayNumber else "$label $displayNumber"
            detailLabel.visibility = View.VISIBLE
        } else {
            detailLabel.visibility = View.GONE
        }
        return result
    }
}
