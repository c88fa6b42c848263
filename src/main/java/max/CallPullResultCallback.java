/*
 * Receives the result of a call pull request for a CallPullActivity and updates that activity's
 * screen. The base receiver is built with the given Handler and ActionDispatcher; this subclass
 * supplies only the success and failure reactions. On success the activity is marked finishOnStop
 * and its description shows the pulling text. On failure, whether the status is in the activity's
 * errorStatuses decides between restoring the retry controls and fading out.
 */
package max;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysadex.calljump.frontend.CallPullActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class CallPullResultCallback extends CallJumpResultReceiver.CallPullResultReceiver {
    public final CallPullActivity activity;

    public CallPullResultCallback(CallPullActivity activity, Handler handler, ActionDispatcher actionDispatcher) {
        super(handler, actionDispatcher);
        this.activity = activity;
    }

    @Override // max.CallJumpResultReceiver.CallPullResultReceiver
    public void onFailureHandled(CallJumpStatus status) {
        // A null status is rejected here, before any logging or view change takes place.
        Intrinsics.checkParameterIsNotNull(status, "result");
        CallPullActivity.LOG.info("Call pull failed");
        // Responses in UNSUPPORTED_RESPONSES keep the activity open so the user can retry. The
        // description is reset, the button re-enabled, the spinner hidden and the
        // icon shown. Any other failure fades the activity out.
        if (CallPullActivity.errorStatuses.contains(status)) {
            CallPullActivity.LOG.info("Error was one where instead of ending the activity we should retry");
            ((TextView) this.activity.findViewById(R.id.description)).setText(R.string.call_status_active_call);
            ((ImageView) this.activity.findViewById(R.id.callPullButton)).setEnabled(true);
            // The progress bar and icon lookups are checked non-null before their visibility
            // changes, so a missing view fails with a named expression instead of a bare null
            // dereference.
            ProgressBar progressBar = (ProgressBar) this.activity.findViewById(R.id.callPullProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "callPullProgressBar");
            progressBar.setVisibility(View.GONE);
            ImageView imageView = (ImageView) this.activity.findViewById(R.id.callPullIcon);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "callPullIcon");
            imageView.setVisibility(View.VISIBLE);
            // Returning here keeps the retry path from also reaching fadeOutActivity below.
            return;
        }
        this.activity.fadeOutActivity();
    }

    @Override // max.CallJumpResultReceiver.CallPullResultReceiver
    public void onSuccess() {
        CallPullActivity.LOG.info("Call Pull succeeded");
        CallPullActivity callPullActivity = this.activity;
        // Sets the activity's own finishOnStop field directly; the only view this method then
        // touches is the description text.
        callPullActivity.finishOnStop = true;
        ((TextView) callPullActivity.findViewById(R.id.description)).setText(R.string.call_status_pulling_call);
    }
}
