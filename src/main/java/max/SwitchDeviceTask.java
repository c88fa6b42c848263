package max;

import android.content.Intent;

import com.cysadex.call.CallState;
import com.cysadex.calljump.frontend.CallPullActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs once the overlay has collapsed after 'Switch Device': opens the call pull screen for the
 * connected call (else the latest one), which moves the call to this device.
 */
public final class SwitchDeviceTask extends Lambda implements Function0 {
    public final OverlayController controller;

    public SwitchDeviceTask(OverlayController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public Object invoke() {
        List<CallStatus> calls = this.controller.lastCallStatuses;
        CallStatus call = null;
        if (calls != null) {
            for (CallStatus status : calls) {
                call = status;
                if (status.callState == CallState.CONNECTED) {
                    break;
                }
            }
        }
        if (call == null) {
            LogTags.log.warn("No call to switch to this device");
            return Unit.INSTANCE;
        }
        Intent intent = new Intent(this.controller.context, CallPullActivity.class);
        intent.putExtra("CallStatus", call);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.controller.context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
