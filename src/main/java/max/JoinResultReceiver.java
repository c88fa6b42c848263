/*
 * Receives the join outcome for JoinMeetingActivity. The result code is an ordinal of
 * JoinHandler.Result, which decides whether the activity closes or shows a network error. After
 * that, the joining flag is cleared and the join button is refreshed.
 */
package max;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.meeting.frontend.JoinMeetingActivity;

public final class JoinResultReceiver extends ResultReceiver {
    /**
     * Ordinal 0, the first JoinHandler.Result constant.
     */
    public static final int DEFAULT_CODE = 0;

    public final JoinMeetingActivity activity;

    public JoinResultReceiver(JoinMeetingActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // A code outside the enum's ordinals throws ArrayIndexOutOfBoundsException.
        JoinHandler.Result result = JoinHandler.Result.values()[resultCode];

        JoinMeetingActivity.LOG5.info("Got join result " + result);
        if (result.closeActivity) {
            activity.finish();
        } else if (JoinHandler.Result.FAILURE_NO_PROCESSOR == result) {
            activity.stateHelper.showError(R.string.ERROR_NETWORK_ERROR);
        }

        // Runs on every result, including results that finish the activity.
        activity.meetingIdEntry.postDelayed(new ActionRunnable2(activity), 150);
        activity.joining = false;
        activity.updateJoinButton();
    }

}
