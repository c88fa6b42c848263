package max

/**
 * A contact as the lists show it: its DisplayContact row, the raw contacts (one a source: CP, IM,
 * BG, native) merged into it, and its chat presence when it has a chat address.
 */
data class Contact(
    @JvmField val displayContact: DisplayContact,
    @JvmField var rawContacts: List<RawContact>,
    @JvmField var presence: ContactPresence?
) {
    /** The primary raw contact, else the first one. */
    fun getPreferredRawContact(): RawContact? =
        rawContacts.firstOrNull { it.isPrimaryContact } ?: rawContacts.firstOrNull()

    /** The preferred raw contact's photo, else the first photo of any raw contact. */
    val photo: ByteArray?
        get() = getPreferredRawContact()?.data?.photo
            ?: rawContacts.firstOrNull { it.data?.photo != null }?.data?.photo

    fun isLargeBgContact(): Boolean = rawContacts.any { it.isLargeBGContact }

    /** Whether a raw contact comes from a MaX UC source (CommPortal, IM or business group). */
    val isUcContact: Boolean
        get() = rawContacts.any { it.isManagedType }

    /** The raw contact flagged primary, or null when none is. */
    fun primaryRawContact(): RawContact? = rawContacts.firstOrNull { it.isPrimaryContact }

    /** The chat address of the preferred raw contact, else the first one any raw contact has. */
    fun primaryAddress(): String? =
        getPreferredRawContact()?.data?.chatAddress?.takeIf { it.isNotEmpty() }
            ?: rawContacts.firstNotNullOfOrNull { it.data?.chatAddress?.takeIf(String::isNotEmpty) }

    /** Same as [primaryAddress]. */
    val chatAddress: String?
        get() = primaryAddress()

    /** The display row of the contact, as the list click handlers name it. */
    val contactInfo: DisplayContact
        get() = displayContact

    /** Whether a raw contact is a large business group entry. */
    val isLargeBackground: Boolean
        get() = isLargeBgContact()

    /** The contact as the details screen shows it (its favourite and merged flags and its photo). */
    val primaryRepresentation: Contact
        get() = this

    /** Marked as a favourite. */
    val starred: Boolean
        get() = displayContact.isFavourite

    /** Its display name. */
    val name: String
        get() = displayContact.displayName

    /** Made of more than one raw contact. */
    val wasMerged: Boolean
        get() = displayContact.isMergedContact

    /**
     * Whether the contact is a large business group's directory entry, not one of the user's own: a tap on its row opens its
     * menu, so the row takes no long press, and it shows the status icon in place of a picture.
     */
    fun hasAddress(): Boolean = isLargeBgContact()

    /** Migrated favourites: true once the contact is marked favourite. */
    val isProcessed: Boolean
        get() = displayContact.isFavourite

    /** In the contacts lists, the first row of its initial, which shows the initial; not part of equality. */
    var isSelected: Boolean = false

    /** Every distinct phone number of the raw contacts, preferred raw contact first. */
    val numbers: List<String>
        get() {
            val ordered = listOfNotNull(getPreferredRawContact()) + rawContacts
            return ordered.flatMap { raw ->
                val d = raw.data ?: return@flatMap emptyList<String>()
                listOfNotNull(d.directoryNumber, d.cellPhone, d.workPhone, d.homePhone, d.otherPhone)
            }.filter { it.isNotEmpty() }.distinct()
        }

    override fun toString(): String = "Contact(id=${displayContact.id}, rawContacts=${rawContacts.size})"
}
