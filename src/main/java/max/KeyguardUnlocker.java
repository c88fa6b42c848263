package max;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Build;

/**
 * Runs an action that needs the device unlocked: at once when the keyguard is not locked,
 * otherwise after asking the user to dismiss it. onCancelled runs when the user does not unlock.
 */
public final class KeyguardUnlocker {
    public static final AppLog2 LOG = new AppLog2(KeyguardUnlocker.class);

    public static void requestUnlock(KeyguardManager keyguardManager, Activity activity, final Runnable onUnlocked, final Runnable onCancelled) {
        if (!keyguardManager.isKeyguardLocked()) {
            onUnlocked.run();
            return;
        }
        if (Build.VERSION.SDK_INT < 26) {
            LOG.info("Keyguard locked and cannot be dismissed on this version");
            onCancelled.run();
            return;
        }
        LOG.info("Ask the user to unlock the device");
        keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                onUnlocked.run();
            }

            @Override
            public void onDismissCancelled() {
                onCancelled.run();
            }

            @Override
            public void onDismissError() {
                onCancelled.run();
            }
        });
    }
}
