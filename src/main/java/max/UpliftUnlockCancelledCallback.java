package max;

import com.cysadex.call.frontend.InCallActivity;

/**
 * The user did not unlock the device when asked before an uplift: the uplift is not started.
 */
public final class UpliftUnlockCancelledCallback implements Runnable {
    public final InCallActivity activity;

    public UpliftUnlockCancelledCallback(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InCallActivity.LOG.info("Device not unlocked, uplift not started");
    }
}
