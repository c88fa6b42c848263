/*
 * A suspend function object that, when run in a coroutine scope, syncs the activity's user session
 * settings with false.
 */
package max

import com.cysadex.main.frontend.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class AppServiceSubscriptionCoroutine(
  private val activity: MainActivity,
  completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Throws NullPointerException if the activity has no user session yet.
    activity.userSession!!.syncSettings(false)
  }
}
