/*
 * Turns a recipient number and call ID into a jump target and hands it to the work request
 * manager, with a callback that wraps the caller's result receiver. Each variant picks the kind of
 * target: DirectCallJump builds a Pull target and IndirectCallJump builds a Push target.
 */
package max

import android.os.ResultReceiver

sealed class CallJumper {

    object DirectCallJump : CallJumper() {
        override fun createJump(recipient: String, callId: String) =
            ClientJumpTarget.Pull(number = recipient, callId = callId)
    }

    object IndirectCallJump : CallJumper() {
        override fun createJump(recipient: String, callId: String) =
            ClientJumpTarget.Push(number = recipient, callId = callId)
    }

    fun performCallJump(
        workRequestManager: WorkRequestManager,
        recipient: String,
        callId: String,
        resultReceiver: ResultReceiver
    ) {
        LOG.info("Perform call jump")
        val jump = createJump(recipient, callId)
        val callback = CallbackAdapter(resultReceiver)
        try {
            workRequestManager.startCallJump(jump, callback)
        } catch (e: CallJumpException) {
            LOG.errorWithThrowable("Failed to perform call jump", e)
            // A CallJumpException is logged and reported to the receiver as code 3 with no data,
            // so it is not rethrown to the caller.
            resultReceiver.send(3, null)
        }
    }

    abstract fun createJump(recipient: String, callId: String): ClientJumpTarget

    companion object {
        @JvmField
        val LOG = AppLog2(CallJumper::class.java)
    }

}
