package max

/** A chat address (user@domain, optionally /resource) as typed or stored. */
typealias ImAddress = String
