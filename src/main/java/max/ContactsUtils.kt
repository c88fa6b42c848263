package max

/** Conversions between the forms of a contact the lists hold. */
object ContactsUtils {
    /** A list item as a [Contact]: its display row and presence, without its raw contacts. */
    @JvmStatic
    fun toContact(item: SimpleDisplayableContact): Contact = Contact(item.displayContact, emptyList(), item.contactPresence)
}
