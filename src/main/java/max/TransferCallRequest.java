package max;

import com.cysadex.call.CallState;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.App;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs once the overlay has collapsed after 'Transfer Call': asks the server for an attended
 * transfer of the connected call (the call-transfer work item), and toasts the outcome.
 */
public final class TransferCallRequest extends Lambda implements Function0 {
    public final OverlayController controller;

    public TransferCallRequest(OverlayController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public Object invoke() {
        OverlayController controller = this.controller;
        // A disabled row (one call only) shows its state's message, as the other rows do.
        if (!controller.rowTransfer.state.isEnabled) {
            controller.rowTransfer.showStateMessage();
            return Unit.INSTANCE;
        }
        List<CallStatus> calls = controller.lastCallStatuses;
        CallStatus call = null;
        if (calls != null) {
            for (CallStatus status : calls) {
                if (status.callState == CallState.CONNECTED) {
                    call = status;
                    break;
                }
            }
        }
        AppContextWrapper context = App.preferences;
        if (call == null || context == null) {
            LogTags.log.warn("No connected call to transfer");
            controller.actionDispatcher.show(R.string.ERROR_SERVER_ERROR);
            return Unit.INSTANCE;
        }
        final class TransferFailed extends Lambda implements Function1 {
            TransferFailed() {
                super(1);
            }

            @Override
            public Object invoke(Object error) {
                LogTags.log.warn("Call transfer failed: " + error);
                TransferCallRequest.this.controller.actionDispatcher.show(R.string.ERROR_SERVER_ERROR);
                return Unit.INSTANCE;
            }
        }
        RequestCallbacks callbacks = new RequestCallbacks(new TransferFailed(), new TransferSuccessAction(controller));
        // 0x80000000 carries the request to the call-transfer work item (callJumpInfoC).
        context.getDialer().sendRequest(2147483648L, new RhinoRequestData(callbacks, null, call.callId));
        return Unit.INSTANCE;
    }
}
