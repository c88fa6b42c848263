/*
 * Handles taps on the call-pull screen. The pull path first puts the screen into a pulling state
 * and launches a coroutine on the activity's lifecycle scope. It then either reports a network
 * error and fades the activity out, or asks the direct call-jump manager to pull the activity's
 * callToJump. The result goes to a callback that holds a Handler for the click thread.
 */
package max;

import androidx.lifecycle.LifecycleOwnerKt;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysadex.calljump.frontend.CallPullActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.App;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class CallPullClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor and read only by the switch in onClick.
     */
    public final int mode;
    public final CallPullActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // mode 0 closes the screen, any other mode pulls the call
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            default: {
                CallPullActivity activity = this.activity;
                AppLog2 log = CallPullActivity.LOG;
                // Everything below runs before the network is checked, so the button stays
                // disabled and the progress bar shows in both branches.
                log.enter("onCallJumpClicked");
                ((ImageView) activity.findViewById(R.id.callPullButton)).setEnabled(false);
                ((TextView) activity.findViewById(R.id.description)).setText(R.string.call_status_pulling_call);
                activity.getAnalytics().trackEvent("Jump pulled call");
                ((ProgressBar) activity.findViewById(R.id.callPullProgressBar)).setVisibility(View.VISIBLE);
                ((ImageView) activity.findViewById(R.id.callPullIcon)).setVisibility(View.GONE);
                // Launched on the lifecycle scope, so the coroutine is cancelled when the activity
                // is destroyed, and it starts whether or not the pull is attempted.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallPullCoroutine(activity, null));
                // On a disconnected network the button is not re-enabled; the error message is
                // shown and the activity fades out instead.
                if (activity.networkMonitor.getValue().isDisconnected()) {
                    log.info("Network is not connected");
                    activity.actionDispatcher.show(R.string.call_jump_network_error);
                    activity.fadeOutActivity();
                } else {
                    log.info("Attempt to pull the call");
                    // The no-argument Handler binds to the looper of the thread running onClick,
                    // so the callback can post results back to that thread.
                    Handler handler = new Handler();
                    CallPullResultCallback callback = new CallPullResultCallback(activity, handler, activity.actionDispatcher);
                    String accountNumber = activity.getPpsStore().getBusinessNumber();
                    // A null business number throws NullPointerException here, after the screen
                    // has already switched to its pulling state.
                    Intrinsics.checkNotNull(accountNumber);
                    CallJumper callJumpManager = CallJumper.DirectCallJump.INSTANCE;
                    App app = App.instance;
                    AppContextWrapper component = App.preferences;
                    // App.preferences must be set before a pull, or this check throws.
                    Intrinsics.checkNotNull(component);
                    WorkRequestManager session = component.getDialer().requireMailboxHandle();
                    callJumpManager.performCallJump(session, accountNumber, activity.callToJump.callId, callback);
                }
                return;
            }
        }
    }

    /**
     * The int argument becomes mode.
     */
    public CallPullClickListener(CallPullActivity callPullActivity, int i) {
        this.mode = i;
        this.activity = callPullActivity;
    }
}
