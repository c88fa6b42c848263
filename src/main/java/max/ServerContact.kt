package max

/**
 * A contact as a contact source's server returns it (CommPortal, business group on/off switch,
 * IM roster), before it is mapped to a [RawContact].
 */
interface ServerContact

/** The remote contact models name their common type this way. */
typealias ContactEntity = ServerContact
