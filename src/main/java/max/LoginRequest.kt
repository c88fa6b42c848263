package max

import okhttp3.Response

/**
 * The login POST of CommPortalSession. Its reply is form style, one name=value a line; the
 * session id and the server's API version in it are kept in the session's state.
 */
class LoginRequest(session: CommPortalSession) : AbstractCommRequest(session, session.mailboxNumber) {
    override fun handleSuccess(response: Response) {
        val values = response.body?.string().orEmpty().lines()
            .filter { '=' in it }
            .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
        val state = commPortalSession.getSessionState()
        values["serverVersion"]?.let { state.putString(CustomizationStore.VERSION_KEY, it) }
        state.sessionId = values["sessionId"]
    }
}
