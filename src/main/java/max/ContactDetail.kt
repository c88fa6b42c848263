package max

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone

/**
 * One detail of a raw contact as shown and edited: a data row's mime type, type and values (a
 * number or address first; for a name the given then family name; for an organization the job
 * title then company).
 */
class ContactDetail(
    val mimeType: String,
    /** The uid of the raw contact it comes from; null for a detail added while editing. */
    val rawContactId: Long?,
    var isPreferred: Boolean,
    var type: Int,
    val label: String?,
    /** Company directory (CommPortal) details win duplicates and can be edited. */
    val isCompanyContact: Boolean,
    vararg values: String?
) {
    val values: Array<String?> = arrayOf(*values)

    fun value(): String? = values.getOrNull(0)

    /** Same as [mimeType]. */
    val mimetype: String
        get() = mimeType

    fun setValue(value: String?) {
        values[0] = value
    }

    /** The localized label of the type ("Mobile", "Work"...); the label itself for other kinds. */
    fun typeLabel(context: Context): String = when (mimeType) {
        Phone.CONTENT_ITEM_TYPE -> Phone.getTypeLabel(context.resources, type, label).toString()
        Email.CONTENT_ITEM_TYPE -> Email.getTypeLabel(context.resources, type, label).toString()
        else -> label ?: ""
    }

    override fun toString(): String = "ContactDetail(mimeType=$mimeType, rawContactId=$rawContactId, type=$type)"
}
