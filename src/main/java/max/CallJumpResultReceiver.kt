/*
 * Turns the integer result of a call push or call pull into a CallJumpStatus and routes it. A
 * success goes to onSuccess. Any other status first goes to the subclass's showFailureToast, which
 * picks a string resource and hands it to the ActionDispatcher, and then to onFailureHandled. The
 * two nested receivers differ only in which push or pull strings they pick. Both hooks do nothing
 * by default, so subclasses override them to react. As a ResultReceiver built with a Handler, it
 * receives results on that Handler's thread.
 */
package max

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.cysadex.cp.New_Horizon_Communications_1216.R

private val logger = AppLog2(CallJumpResultReceiver::class.java)

/**
 * Receives the result of a call jump (call push or call pull).
 *
 * On success, [onSuccess] called.
 * On failure: [showFailureToast] called, then [onFailureHandled].
 *
 * @param[handler] The handler to use for the parent ResultReceiver.
 * @param[toastDisplayer] Used to display a toast for a failure.
 */
internal sealed class CallJumpResultReceiver(
        handler: Handler,
        val toastDisplayer: ActionDispatcher
) : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // The result code is read as an ordinal of CallJumpStatus, so sender and receiver must
        // agree on the enum's declaration order. A code below 0, or at least values().size, throws
        // ArrayIndexOutOfBoundsException; code 0, for example, yields the first declared status.
        val result = CallJumpStatus.values()[resultCode]
        logger.info("CallJump result received: $resultCode, this corresponds to: $result")
        if (result == CallJumpStatus.SUCCESS) {
            onSuccess()
        } else {
            // The toast is shown before onFailureHandled runs. SUCCESS never reaches this branch,
            // so the throwing case in showFailureToast is not hit from this path.
            showFailureToast(result)
            onFailureHandled(result)
        }
    }

    /**
     * Displays a toast for the given failure, using the [toastDisplayer] member.
     *
     * Must not be called for [CallJumpStatus.SUCCESS]: a success will raise an exception.
     */
    abstract fun showFailureToast(callJumpStatus: CallJumpStatus)

    open fun onFailureHandled(result: CallJumpStatus) {}

    open fun onSuccess() {}



    internal open class CallPushResultReceiver(
            handler: Handler, toastDisplayer: ActionDispatcher
    ) : CallJumpResultReceiver(handler, toastDisplayer) {
        override fun showFailureToast(callJumpStatus: CallJumpStatus) {
            // The when has no else, so it must name every CallJumpStatus, and a newly added status
            // will not compile until it is mapped here. Network-type failures share one generic
            // string, while the failed, in-progress and invalid-target cases use push-specific
            // strings.
            val resId = when (callJumpStatus) {
                CallJumpStatus.NETWORK_FAILURE, CallJumpStatus.MOVA_DISCONNECTED, CallJumpStatus.NETWORK, CallJumpStatus.NO_RESPONSE -> {
                    R.string.call_jump_network_error
                }
                CallJumpStatus.NO_CURRENT_CALL, CallJumpStatus.NO_CALL -> R.string.call_jump_no_call_error
                CallJumpStatus.PUSH_PULL_FAILED_BACK_OFF, CallJumpStatus.FAILED -> R.string.call_push_failed_error
                CallJumpStatus.SUCCESS -> {
                    throw IllegalStateException("Should not raise toast for successful call push")
                }
                CallJumpStatus.IN_PROGRESS, CallJumpStatus.EXISTING, CallJumpStatus.FEATURE_ALREADY_SET -> R.string.call_push_already_in_progress
                CallJumpStatus.INVALID_TARGET -> R.string.call_push_invalid_target
                CallJumpStatus.SERVER_ERROR -> {
                    /* There is already a string for this case. */
                    R.string.call_push_already_in_progress
                }
                CallJumpStatus.OPERATION_NOT_SUPPORTED, CallJumpStatus.SERVICE_NOT_SUPPORTED -> R.string.call_jump_not_supported
            }
            toastDisplayer.show(resId)
        }
    }

    internal open class CallPullResultReceiver(
            handler: Handler, toastDisplayer: ActionDispatcher
    ) : CallJumpResultReceiver(handler, toastDisplayer) {
        override fun showFailureToast(callJumpStatus: CallJumpStatus) {
            // This is the same mapping as the push receiver, except that the failed, in-progress
            // and invalid-target cases use the pull strings. The network, no-call and
            // not-supported strings are shared between the two.
            val resId = when (callJumpStatus) {
                CallJumpStatus.NETWORK_FAILURE, CallJumpStatus.MOVA_DISCONNECTED, CallJumpStatus.NETWORK, CallJumpStatus.NO_RESPONSE -> {
                    R.string.call_jump_network_error
                }
                CallJumpStatus.NO_CURRENT_CALL, CallJumpStatus.NO_CALL -> R.string.call_jump_no_call_error
                CallJumpStatus.PUSH_PULL_FAILED_BACK_OFF, CallJumpStatus.FAILED -> R.string.call_pull_failed_error
                CallJumpStatus.SUCCESS -> {
                    throw IllegalStateException("Should not raise toast for successful call pull")
                }
                CallJumpStatus.IN_PROGRESS, CallJumpStatus.EXISTING, CallJumpStatus.FEATURE_ALREADY_SET -> R.string.call_pull_already_in_progress
                CallJumpStatus.INVALID_TARGET -> R.string.call_pull_invalid_target
                CallJumpStatus.SERVER_ERROR -> {
                    /* There is already a string for this case. */
                    R.string.call_pull_already_in_progress
                }
                CallJumpStatus.OPERATION_NOT_SUPPORTED, CallJumpStatus.SERVICE_NOT_SUPPORTED -> R.string.call_jump_not_supported
            }
            toastDisplayer.show(resId)
        }
    }
}
