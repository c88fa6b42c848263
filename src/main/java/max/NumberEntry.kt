package max

/** A call forwarding number and the name shown for it; either may be missing from storage. */
data class NumberEntry(@JvmField val name: String?, @JvmField val number: String?)
