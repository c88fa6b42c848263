/*
 * Handles a tap on the feedback request notification: it reads the chosen action from the intent
 * extra, records event 401 with the rating tracker, and forwards the choice to the rating manager
 * of the already running app service.
 */
package com.cysadex.rating

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cysadex.engine.AppService
import max.AppLog2
import max.RatingTracker
import max.RemoteServiceInterface2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * This receiver handles the actions chosen on the feedback request notification.
 */
class RatingBroadcastReceiver : BroadcastReceiver(), KoinComponent {

  companion object {
    @JvmField
    val LOG = AppLog2(RatingBroadcastReceiver::class.java)
  }

  override fun onReceive(context: Context, intent: Intent) {
    val log = LOG
    val action = intent.getStringExtra("notification action")

    val tracker: RatingTracker = get<RatingTracker>(
        parameters = { parametersOf(context) })
    // Tracking runs before the branch, so it happens for any action, including a missing or
    // unrecognised one.
    tracker.track(401)

    if (action == "no") {
      log.logUserAction("Selected 'Later' on feedback request notification.")
      // peekService returns a binder only when the service is already bound; otherwise the
      // postponement is skipped, since a receiver cannot bind the service itself.
      val binder = peekService(context, Intent(context, AppService::class.java))
      if (binder != null) {
        (binder as RemoteServiceInterface2).rating.postpone()
      }
    } else if (action == "never_again") {
      log.logUserAction("Selected 'Never' on feedback request notification.")
      val binder = peekService(context, Intent(context, AppService::class.java))
      if (binder != null) {
        (binder as RemoteServiceInterface2).rating.requestNoMoreNotifications()
      }
      // Ask for the rating icon to be dismissed.
      val dismissalIntent = Intent()
      dismissalIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.rating.RATING_ICON_DISMISSAL")
      context.sendBroadcast(dismissalIntent)
    }
  }
}
