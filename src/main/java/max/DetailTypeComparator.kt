package max

import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone

/**
 * Orders edited details by type as the edit screen offers them: phones Work, Mobile, Home, Other,
 * Fax work; e-mails Work, Other. Other types follow in type order.
 */
class DetailTypeComparator : Comparator<ContactDetail> {
    override fun compare(a: ContactDetail, b: ContactDetail): Int {
        val byRank = rank(a).compareTo(rank(b))
        return if (byRank != 0) byRank else a.type.compareTo(b.type)
    }

    private fun rank(detail: ContactDetail): Int {
        val order = when (detail.mimeType) {
            Phone.CONTENT_ITEM_TYPE -> PHONE_ORDER
            Email.CONTENT_ITEM_TYPE -> EMAIL_ORDER
            else -> emptyList()
        }
        val index = order.indexOf(detail.type)
        return if (index >= 0) index else order.size
    }

    companion object {
        private val PHONE_ORDER = listOf(Phone.TYPE_WORK, Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_OTHER, Phone.TYPE_FAX_WORK)
        private val EMAIL_ORDER = listOf(Email.TYPE_WORK, Email.TYPE_OTHER)
    }
}
