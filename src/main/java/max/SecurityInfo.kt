package max

/**
 * A request held for the mailbox threads under flag 0x8000000: an address, a flag and a text note,
 * with the listener that hears how it went.
 */
class SecurityInfo : ValueHolder2(SecurityInfo::class.java.name) {
    var email: String? = null
    var flag: Boolean = false
    var note: String? = null
}
