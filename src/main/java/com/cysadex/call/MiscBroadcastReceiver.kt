/*
 * Forwards connectivity, user-present and account-removed broadcasts to AppService. It points each
 * intent at that service and starts the service in the foreground. The same actions list builds
 * the registered filter and gates onReceive, so adding an action to the list both subscribes to it
 * and forwards it.
 */
package com.cysadex.call

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.cysadex.engine.AppService
import max.AppLog2
import max.FilteredReceiver
import max.CallToneLog

/**
 * This class filters intents for CONNECTIVITY_CHANGE,
 * USER_PRESENT and AccRemoved intents are sent to the service to be handled there.
 */
class MiscBroadcastReceiver : FilteredReceiver() {
  private val actions = listOf(
    ConnectivityManager.CONNECTIVITY_ACTION,
    Intent.ACTION_USER_PRESENT,
    "com.cysadex.cp.New_Horizon_Communications_1216.AccRemoved"
  )
  override fun createIntentFilter(): IntentFilter {
    return IntentFilter().apply {
      actions.forEach { action -> addAction(action) }
    }
  }

  override fun onReceive(context: Context, intent: Intent?) {
    // A null intent or an intent without an action is ignored.
    val action = intent?.action ?: return
    CallToneLog.log("Broadcast received ", action, log)
    if (actions.contains(action)) {
      // Makes the intent explicit for AppService while keeping its action and extras.
      intent.setClass(context, AppService::class.java)
      ContextCompat.startForegroundService(context, intent)
    }
  }

  companion object {
    private val log = AppLog2(MiscBroadcastReceiver::class.java)
  }
}
