package max;

import com.cysadex.call.frontend.InCallActivity;

/**
 * Posted after the call screen learns the call went down: closes the screen unless it is already
 * closing, and clears the activity's pending check.
 */
public final class HangupCheckRunnable implements Runnable {
    public final InCallActivity activity;

    public HangupCheckRunnable(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hangupCheckRunnable = null;
        if (!activity.isFinishing()) {
            InCallActivity.LOG.info("Call ended, closing the call screen");
            activity.finish();
        }
    }
}
