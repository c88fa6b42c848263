package max

import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone

/**
 * Orders a contact's details as its details screen lists them, under one divider per kind: phone
 * numbers, then e-mail addresses, then chat addresses; within a kind as [DetailTypeComparator] does.
 */
class ContactComparator : Comparator<ContactDetail> {
    private val byType = DetailTypeComparator()

    override fun compare(a: ContactDetail, b: ContactDetail): Int {
        val byKind = kind(a).compareTo(kind(b))
        return if (byKind != 0) byKind else byType.compare(a, b)
    }

    private fun kind(detail: ContactDetail): Int = when (detail.mimeType) {
        Phone.CONTENT_ITEM_TYPE -> 0
        Email.CONTENT_ITEM_TYPE -> 1
        else -> 2
    }
}
