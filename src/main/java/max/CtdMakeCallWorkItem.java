package max;

/**
 * The click-to-dial request of the main thread (its bit 0x8000, to which trigger 0x100 maps):
 * takes the request that CtdController.postCtdRecord handed to the WorkRequestManager, asks the
 * account server (line/action.js MakeCall) to ring the source phone and then the destination,
 * records the call in the shared CtdCallState (the source as primary device, the destination as
 * secondary) and wakes the CTD thread, whose CtdCallStatusPoll follows it. A refused request is
 * told to the status screen by CallRequest. A request that names a call by its id ends that call.
 */
public final class CtdMakeCallWorkItem extends BaseRequest {
    public CtdMakeCallWorkItem(MailboxSyncThread thread) {
        super(thread, "CtdMakeCallWorkItem", 0x8000L, 0L);
    }

    @Override
    public long execute() throws SessionExpiredException {
        CtdCallState request = config.getPendingRequest();
        String source;
        String destination;
        String endCallId;
        synchronized (request) {
            if (request.isEmpty() || request.dispatched) {
                return 0L;
            }
            request.dispatched = true;
            source = request.source;
            destination = request.destination;
            endCallId = request.callId;
        }
        if (endCallId != null) {
            // A request naming a call the server has set up ends it (the status screen's End): the server
            // clears the source phone's connection and the status poll hears the call's end
            try {
                thread.session.endCall(endCallId, source);
            } finally {
                synchronized (request) {
                    request.clear();
                }
            }
            return 0L;
        }
        String callId;
        try {
            callId = thread.session.makeCall(source, destination);
        } catch (Throwable t) {
            synchronized (request) {
                request.clear();
            }
            throw t;
        }
        CtdCallState call = CtdCallStateHolder.callState;
        synchronized (call) {
            call.clear();
            if (callId != null) {
                call.source = source;
                call.destination = destination;
                call.callId = callId;
                call.primaryDeviceId = source;
                call.secondaryDeviceId = destination;
            }
        }
        synchronized (request) {
            request.clear();
        }
        if (callId != null) {
            // Trigger 0x100 sets the CTD thread's poll bit; this item finds no request next time
            config.updateThreadFlags(0x100L, false);
        }
        return 0L;
    }
}
