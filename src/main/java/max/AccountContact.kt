package max

/** A contact reachable by chat from the signed-in account: its id, name, chat address and presence. */
data class AccountContact(
    val displayContactId: String,
    val displayName: String,
    val chatAddress: String,
    val presence: ContactPresence?
)
