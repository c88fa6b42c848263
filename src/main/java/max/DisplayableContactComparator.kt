package max

/**
 * Orders the members of a group contact by their normalised display name, ignoring case, then by
 * display name.
 */
class DisplayableContactComparator(private val manager: GroupContactManager) : Comparator<Contact> {
    override fun compare(a: Contact, b: Contact): Int {
        val byNormalized = a.displayContact.displayNameNormalized.compareTo(b.displayContact.displayNameNormalized, ignoreCase = true)
        return if (byNormalized != 0) byNormalized else a.displayContact.displayName.compareTo(b.displayContact.displayName)
    }
}
