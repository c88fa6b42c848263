/*
 * Handles the result of uplifting the current call for the in-call screen. A failure is logged,
 * shown in a toast and followed by the screen's merged-call handling, while a success is logged
 * and clears the pending countdown task.
 */
package max;

import com.cysadex.call.frontend.InCallActivity;
import kotlin.jvm.internal.Intrinsics;

public final class InCallUpliftListener implements DialOutHandler {
    public final InCallActivity call;

    public InCallUpliftListener(InCallActivity inCallActivity) {
        this.call = inCallActivity;
    }

    @Override
    public void onFailure(ErrorCode errorCode) {
        AppLog2 log = InCallActivity.LOG;
        StringBuilder sb = new StringBuilder();
        sb.append("Uplift failed: ");
        sb.append(errorCode);
        log.error(sb.toString());
        String name = this.call.contactName;
        String empty = "";
        String number;
        // The toast names the contact when a non-empty name is known, otherwise the active call's
        // remote number. activeCall must be non-null here or checkNotNull throws, and a null
        // number is shown as an empty string.
        if (name != null && name.length() != 0) {
            number = this.call.contactName;
        } else {
            Call activeCall = this.call.activeCall;
            Intrinsics.checkNotNull(activeCall);
            number = activeCall.getRemoteNumber();
        }
        ActionDispatcher toaster = this.call.toaster;
        if (number == null) {
            number = empty;
        }
        toaster.showFormatted(errorCode.messageResId, number);
        this.call.onCallMerged();
    }

    @Override
    public void onSuccess(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        InCallActivity.LOG.info("Succeeded in uplifting call " + this.call.callId + " to " + PiiRedactor.instance.hash(id));
        this.call.countdownTask = null;
    }
}
