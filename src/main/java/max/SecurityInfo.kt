package max

/**
 * A security email change: the new address, whether it may be used to log in (flag) and the
 * password that confirms it (note), with the listener that hears how it went. The change security
 * email work item reads it from the mailbox's WorkRequestManager.
 */
class SecurityInfo : ValueHolder2(SecurityInfo::class.java.name) {
    var email: String? = null
    var flag: Boolean = false
    var note: String? = null
}
