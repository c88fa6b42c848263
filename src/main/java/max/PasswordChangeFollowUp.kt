package max

import android.content.Context
import java.util.Date

/**
 * What follows a password change made in the settings: the expiry is counted from now, the
 * server's 'aged' flag is cleared and the expired-password alert is withdrawn.
 */
class PasswordChangeFollowUp(private val context: Context) {
    fun start() {
        val checker = PasswordExpiryChecker(context)
        checker.prefs.putString("PREFERENCE_PASSWORD_CHANGE_DATE", checker.dateHelper.formatDate(Date()))
        checker.prefs.putBoolean("PREFERENCE_PASSWORD_AGED", false)
        checker.refreshExpiry()
        checker.notifier.cancelNotification()
    }
}
