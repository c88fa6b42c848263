package max

import com.cysadex.global.frontend.SplashScreenActivity
import java.util.TimerTask

/** Ends the splash screen: once the timer fires, startup goes on by binding the AppService. */
class SplashTimerTask(private val activity: SplashScreenActivity) : TimerTask() {
    override fun run() {
        // The timer runs this on its own thread; binding and routing belong on the UI thread.
        activity.runOnUiThread {
            if (!activity.isFinishing) {
                activity.bindAppService()
            }
        }
    }
}
