package max

/** The contact edit screen names a contact's raw contact this way. */
typealias ContactEntry = RawContact
