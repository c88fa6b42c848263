package max

/**
 * What the Alert-Info header of an incoming call asks for. A call jump (X-MSW-client-jumpto) is a
 * call the user pulled to this device, so it is answered without ringing; a secondary invite is
 * only accepted during a service call.
 */
class IncomingCallParams(val serviceCallActive: Boolean) {
    var secondaryInvite = false
    var autoAnswer = false
    var rejectCall = false
    var isCallJump = false

    /** values: the `;`-separated parts of the info field, the first being the jump-to key. */
    fun parseJumpTo(values: Array<String>) {
        isCallJump = true
        autoAnswer = true
        LOG.info("Call jump with parameters: " + values.drop(1).joinToString(";"))
    }

    companion object {
        val LOG = AppLog2(IncomingCallParams::class.java)
    }
}
