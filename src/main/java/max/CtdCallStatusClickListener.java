/*
 * Handles clicks on the CTD call status screen, and the action code fixed at construction chooses
 * the behaviour. Action 0 ends the call through the host's controller, disables the end button and
 * closes the screen unless the existing call is still active. Any other action only logs and
 * closes the screen.
 */
package max;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cysadex.ctd.frontend.CTDCallStatusActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CtdCallStatusClickListener implements View.OnClickListener {
    public final int action;
    public final CTDCallStatusActivity host;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CTDCallStatusActivity host = this.host;
                AppLog2 log = CTDCallStatusActivity.LOG;
                Intrinsics.checkNotNullParameter(host, "this$0");
                CTDCallStatusActivity.LOG.debug("End CTD call");
                // While controls are disabled, nothing is ended and the button is left alone, but
                // the screen can still close below.
                if (!host.controlsDisabled) {
                    CtdCallController controller = host.service;
                    if (controller != null) {
                        controller.end();
                    }
                    ImageView view2 = host.endCallBtn;
                    if (view2 != null) {
                        view2.setEnabled(false);
                    } else {
                        // An endCallBtn that was never set raises the Kotlin
                        // uninitialized-property error instead of being skipped.
                        Intrinsics.throwUninitializedPropertyAccessException("endCallBtn");
                        throw null;
                    }
                }
                CtdCallState ctdCallState = host.existingCall;
                // A missing call, or one that is no longer active, closes the screen; an active
                // call keeps it open.
                if (ctdCallState == null || !ctdCallState.isActive()) {
                    host.finish();
                    return;
                }
                return;
            default:
                Activity this$0 = this.host;
                AppLog2 appLog2 = CTDCallStatusActivity.LOG;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                CTDCallStatusActivity.LOG.debug("Hide CTD call");
                this$0.finish();
                return;
        }
    }

    public CtdCallStatusClickListener(CTDCallStatusActivity cTDCallStatusActivity, int i) {
        this.action = i;
        this.host = cTDCallStatusActivity;
    }
}
