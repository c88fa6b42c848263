package max

/** The login details of a mailbox request, with the listener that hears how it went. */
class Credentials : ValueHolder2(Credentials::class.java.name) {
    var username: String? = null
    var password: String? = null
    var token: String? = null
}
