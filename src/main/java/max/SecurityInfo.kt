package max

/**
 * A security email change: the new address, whether it may be used to log in, and the note (the
 * password) sent with it, with the listener that hears how it went.
 */
class SecurityInfo : ValueHolder2(SecurityInfo::class.java.name) {
    var email: String? = null
    var flag: Boolean = false
    var note: String? = null
}
