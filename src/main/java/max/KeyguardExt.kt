package max

import android.app.Activity
import android.app.KeyguardManager
import android.os.Build

/**
 * Runs action at once when the device is unlocked. When it is locked, the user is asked to
 * dismiss the keyguard first: action runs once that succeeds, onLocked when it is cancelled or
 * fails (and on releases that cannot ask).
 */
fun KeyguardManager.runIfUnlocked(activity: Activity, onLocked: () -> Unit, action: () -> Unit) {
    if (!isKeyguardLocked) {
        action()
        return
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        requestDismissKeyguard(activity, object : KeyguardManager.KeyguardDismissCallback() {
            override fun onDismissSucceeded() = action()

            override fun onDismissCancelled() = onLocked()

            override fun onDismissError() = onLocked()
        })
    } else {
        onLocked()
    }
}
