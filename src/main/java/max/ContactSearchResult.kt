package max

/** One phone number of a contact, as number searches match it. */
data class ContactSearchResult(
    val displayContactId: String,
    val displayName: String,
    val number: String
)
