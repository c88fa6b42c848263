package max

/**
 * One request to be signed in to the meeting SDK before a meeting operation, with the account
 * whose web collaboration token signs in. Without a token (or when a new account is forced) the
 * account server signs the user up for web collaboration first and the token it returns signs in.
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
        val token = account?.getWebCollabToken()
        val manager = workRequestProvider?.takeIf { token == null || forceNewAccount }?.requireMailboxHandle()
        if (manager == null) {
            zoomManager.signIn(token, forceNewAccount, callback)
            return
        }
        // CreateZoomAccountWorkItem (trigger 0x4000000) and then UpdateZoomSettingsWorkItem fetch the token.
        manager.pendingCallback = object : ZoomManager.LogoutCallback {
            override fun onSuccess(token: String) = zoomManager.signIn(token, forceNewAccount, callback)
            override fun onFailure(error: ErrorCode?) = callback.onFailure(error ?: ErrorCode.NOT_AUTHENTICATED)
        }
        manager.updateThreadFlags(0x4000000L, false)
    }
}
