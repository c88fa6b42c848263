/*
 * Runs on a timer thread for one GroupChatController. It posts an ActionRunnable2 for that
 * controller to the UI thread of the activity its textSender returns, then cancels the
 * controller's timer and clears the field.
 */
package max;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that posts an action to the UI thread and then cancels its timer.
 */
public final class ActivityTimerTask extends TimerTask {
    public static final int INITIAL_DELAY = 0;
    public final GroupChatController owner;

    public ActivityTimerTask(GroupChatController groupChatController) {
        owner = groupChatController;
    }

    @Override
    public void run() {
        Activity it = owner.textSender.getActivity();
        // With no activity the UI action is dropped, but the timer below is still cancelled and
        // cleared.
        if (it != null) {
            it.runOnUiThread(new ActionRunnable2(owner));
        }

        GroupChatController groupChatController = owner;

        Timer timer = groupChatController.timer;
        if (timer != null) {
            timer.cancel();
        }

        // Clearing the field means a later read of owner.timer sees null rather than a cancelled
        // Timer.
        owner.timer = null;
    }
}
