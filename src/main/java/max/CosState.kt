package max

/**
 * One state of the call overlays' session: which session (1 in call, 2 incoming call) and the
 * service's main and sub state, as CloseDialogsManager reads them.
 */
data class CosState(val sessionId: Int, val main: MaxMainState, val sub: MaxServiceState)
