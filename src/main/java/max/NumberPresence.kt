package max

/** The presence of a contact found by one of its numbers, on its chat address. */
data class NumberPresence(val chatAddress: String, val presence: PresenceStatus?)
