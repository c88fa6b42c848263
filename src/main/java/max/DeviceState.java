package max;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.accessibility.AccessibilityManager;

/**
 * Reads the device's screen, lock and accessibility state, which decide how an incoming call is
 * shown: a notification while the user is using the device, the full-screen call UI otherwise.
 */
public final class DeviceState {
    public final Context context;

    public DeviceState(Context context) {
        this.context = context;
    }

    /** True when the screen is on and the device is unlocked. */
    public boolean isActive() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive() && !isLocked();
    }

    public boolean isLocked() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** A ringing call takes the full screen when the device is not in use. */
    public boolean prefersFullScreenCallUi() {
        return !isActive();
    }

    /** The call screen must be started over the lock screen. */
    public boolean shouldForceCallUi() {
        return isLocked();
    }

    public boolean isScreenReaderActive() {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }
}
