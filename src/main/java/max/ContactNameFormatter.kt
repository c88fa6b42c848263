package max

/** The contact screens name the contact display helpers this way. */
typealias ContactNameFormatter = ContactDisplayUtils
