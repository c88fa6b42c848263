package max

/**
 * A message send request (flag 0x8000000): the number it goes to, whether it is urgent and its
 * text, with the listener that hears how it went.
 */
class SecurityInfo : ValueHolder2(SecurityInfo::class.java.name) {
    var email: String? = null
    var flag: Boolean = false
    var note: String? = null
}
