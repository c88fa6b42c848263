package max

/**
 * How a contact list is offered for selection and which contacts it shows. Screens set only the
 * options they need; the rest keep their defaults.
 */
data class SelectionOptions(
    /** Only contacts with a number (and group contacts) are listed: the contacts list passes its "only show contacts with numbers" setting here. */
    val allowMultiSelection: Boolean = false,
    /** Ticking a contact selects it without adding it to the recipient list. */
    val selectWithoutAddingToList: Boolean = false,
    /** The user's own contact is listed. */
    val showSelf: Boolean = false,
    /** Contacts with neither a number nor a chat address are listed. */
    val showEmptyContacts: Boolean = false,
    /** Contacts reachable only by a phone number are listed. */
    val showAnyTel: Boolean = false,
    /** The list is ordered alphabetically by name. */
    val alphabeticalOrdering: Boolean = false,
    /** Every contact may be chosen, whatever it can be reached by. */
    val allAllowed: Boolean = false,
    /** Only group contacts and contacts with a chat address (to invite to a meeting, or to take it from) are listed. */
    val showMeetings: Boolean = false
)
