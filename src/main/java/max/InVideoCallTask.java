/*
 * Runnable that performs one of five small actions on a video call activity, chosen by the id
 * given at construction, so one class serves several posted callbacks. Ids 2 and 0 work together:
 * 2 records the current audio route, and 0 restores it while the speaker is active. Id 1 marks the
 * activity inactive, and 3 schedules a hang-up check. Any other id turns on the speaker when video
 * arrives, unless the proximity lock or Bluetooth applies.
 */
package max;

import com.cysadex.call.AudioRoute;
import com.cysadex.call.frontend.InCallActivity;
import com.cysadex.call.frontend.InVideoCallActivity;
import kotlin.jvm.internal.Intrinsics;

public final class InVideoCallTask implements Runnable {
    public final int id;
    public final InVideoCallActivity activity;

    @Override
    public final void run() {
        AudioRoute speaker = AudioRoute.SPEAKER;
        switch(this.id) {
            case 0:
                InVideoCallActivity activity = this.activity;
                AppLog2 log = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The route is restored only while it is the speaker, so any other route chosen
                // since is left alone.
                if (activity.getAudioRouteManager().currentRoute == speaker) {
                    activity.getAudioRouteManager().setRoute(activity.originalRoute);
                }

                return;
            case 1:
                activity = this.activity;
                log = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.isActive = false;
                return;
            case 2:
                activity = this.activity;
                log = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.originalRoute = activity.getAudioRouteManager().currentRoute;
                return;
            case 3:
                activity = this.activity;
                log = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A finishing activity gets no new check.
                if (!activity.isFinishing()) {
                    // The null check keeps at most one check pending, and later runs post nothing
                    // until the field is cleared.
                    if (activity.hangupCheckRunnable == null) {
                        HangupCheckRunnable runnable = new HangupCheckRunnable(activity);
                        activity.hangupCheckRunnable = runnable;
                        // The check runs on the activity's handler after a 500 delay.
                        activity.handler.postDelayed(runnable, 500L);
                    }
                }

                return;
            default:
                InCallActivity callActivity = this.activity;
                log = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter(callActivity, "this$0");
                AudioRoute route = callActivity.getAudioRouteManager().currentRoute;
                // The speaker is selected only when the proximity helper has not locked the screen
                // and Bluetooth is not the current route.
                if (!callActivity.getProximityHelper().screenLocked && AudioRoute.BLUETOOTH != route) {
                    InVideoCallActivity.LOG2.info("Video received for the first time, proximity sensor not engaged and bluetooth not in use - turn on speakerphone");
                    callActivity.getAudioRouteManager().setRoute(speaker);
                }

        }
    }

    public InVideoCallTask(final InVideoCallActivity activity, final int id) {
        super();
        this.id = id;
        this.activity = activity;
    }
}
