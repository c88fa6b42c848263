package max;

import android.os.SystemClock;

import com.cysadex.call.frontend.InCallActivity;

/**
 * Once the device is unlocked, asks the meeting service to uplift the current call into a meeting
 * with the call's IM contact; the in-call screen's InCallUpliftListener hears the outcome.
 */
public final class UpliftUnlockedCallback implements Runnable {
    public final InCallActivity activity;

    public UpliftUnlockedCallback(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MeetingControl meetingControl = activity.meetingInterface;
        if (meetingControl == null) {
            InCallActivity.LOG.info("Unable to uplift as meeting interface is null");
            activity.toaster.show(com.cysadex.cp.New_Horizon_Communications_1216.R.string.call_uplift_failed_no_sdk);
            return;
        }
        InCallActivity.LOG.info("Start uplift of call " + activity.callId + " to a meeting");
        activity.upliftStartTime = SystemClock.elapsedRealtime();
        meetingControl.createSession(activity.imAddress, activity.callId, new InCallUpliftListener(activity));
    }
}
