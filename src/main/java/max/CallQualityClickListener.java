/*
 * Sends a click to one of two handlers of the given CallQualityActivity, chosen by the kind fixed
 * at construction.
 */
package max;

import android.view.View;

import com.cysadex.call.frontend.CallQualityActivity;

public final class CallQualityClickListener implements View.OnClickListener {
    public final int kind;
    public final CallQualityActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Kind 0 calls the call-back handler. Every other value, such as 1 or -1, reaches the
        // default branch and closes.
        switch(this.kind) {
            case 0: {
                this.activity.onCallBackButtonPressed(it);
                return;
            }
            default: {
                this.activity.onCloseButtonPressed(it);
                return;
            }
        }
    }

    public CallQualityClickListener(CallQualityActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
