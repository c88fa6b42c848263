package max

import android.app.Activity
import android.view.MenuItem
import com.cysadex.global.App

/**
 * The logout item of a screen that the user cannot leave otherwise (the expired password
 * screen): logs the open account out and closes the screen on the splash.
 */
class LogoutMenuItemClickListener(private val activity: Activity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        log.logUserAction("Log out from ${activity.javaClass.simpleName}")
        App.koinApp?.logout("User")
        LaunchSplashActivity().perform(activity)
        return true
    }

    companion object {
        private val log = AppLog2(LogoutMenuItemClickListener::class.java)
    }
}
