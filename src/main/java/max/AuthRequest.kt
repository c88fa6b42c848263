package max

/**
 * One request to be signed in to the meeting SDK before a meeting operation, with the account
 * whose web collaboration token signs in.
 */
class AuthRequest(
    private val forceNewAccount: Boolean,
    private val zoomManager: ZoomManager,
    private val callback: ZoomManager.LoginCallback,
    private val account: AccountSession?,
    private val workRequestProvider: MailboxAccountManager?
) {
    fun execute() {
        ZoomManager.LOG.info("Sign in to the meeting SDK, force new account? $forceNewAccount")
        zoomManager.signIn(account?.getWebCollabToken(), forceNewAccount, callback)
    }
}
