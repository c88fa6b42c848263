/*
 * Holds one contact for display, with optional presence, group contact and photo bytes plus a
 * boolean flag, and overrides the data-class defaults so the photo array is printed and compared
 * by its contents.
 */
package max

import java.util.Arrays

data class SimpleDisplayableContact(
    val displayContact: DisplayContact,
    val contactPresence: ContactPresence?,
    val groupContact: GroupContact? = null,
    val photo: ByteArray? = null,
    val isLargeBGContact: Boolean = false
) {
    override fun toString(): String {
        return "SimpleDisplayableContact(" +
            "displayContact=$displayContact, " +
            "contactPresence=$contactPresence, " +
            "groupContact=$groupContact, " +
            "photo=${Arrays.toString(photo)}, " +
            "isLargeBGContact=$isLargeBGContact)"
    }

    /**
     * Equality uses only displayContact, groupContact and the photo bytes, so two instances that
     * differ only in contactPresence or isLargeBGContact are equal.
     */
    override fun equals(other: Any?): Boolean = if (this === other) {
        true
    } else if (SimpleDisplayableContact::class.java == other?.javaClass) {
        val simpleDisplayableContact = other as SimpleDisplayableContact
        displayContact == simpleDisplayableContact.displayContact &&
            groupContact == simpleDisplayableContact.groupContact &&
            Arrays.equals(photo, simpleDisplayableContact.photo)

    } else {
        false
    }

    /**
     * A constant hash stays consistent with equals.
     */
    override fun hashCode(): Int = 0
}
