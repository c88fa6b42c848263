package max;

/**
 * The call jump of the main thread (its bit 0x100000, to which trigger 0x20000 maps): takes the
 * jump that WorkRequestManager.startCallJump handed over, asks the account server to move the call
 * to the jump's number with an Alert-Info naming this device (line/action.js
 * SingleStepTransferCall), tells the jump's receiver the outcome and clears the jump, so that
 * another can start.
 */
public final class CallJumpWorkItem extends BaseRequest {
    public CallJumpWorkItem(MailboxSyncThread thread) {
        super(thread, "CallJumpWorkItem", 0x100000L, 0L);
    }

    @Override
    public long execute() throws SessionExpiredException {
        ClientJumpTarget jump = config.getCallJumpData();
        CallbackAdapter callback = config.getJumpCallback();
        if (jump == null) {
            return 0L;
        }
        CallJumpStatus status = CallJumpStatus.FAILED;
        try {
            // This device's own SIP registration takes the call: the Android id names it
            status = thread.session.singleStepTransfer(jump.getNumber(), jump.getCallId(), jump.buildJumpTo(false));
        } finally {
            config.setCallJumpData(null);
            config.setJumpCallback(null);
            if (callback != null) {
                callback.onJumpStatus(status);
            }
        }
        return 0L;
    }
}
