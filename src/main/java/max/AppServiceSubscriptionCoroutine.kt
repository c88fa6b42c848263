package max

import com.cysadex.main.frontend.MainActivity

internal class AppServiceSubscriptionCoroutine(
  private val activity: MainActivity,
) {
  /**
   * Needs the activity's user session to be set, or the !! throws NullPointerException.
   */
  internal suspend fun invoke() {
    activity.userSession!!.subscribe(false)
  }
}
