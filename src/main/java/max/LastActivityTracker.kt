package max

/** The class name of the login flow screen the user was last on (the splash screen excepted). */
object LastActivityTracker {
    @Volatile
    var lastActivityName: String? = null
}
