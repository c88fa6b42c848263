package com.cysadex.call

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.Intent
import com.cysadex.engine.AppService
import max.ActionReceiver2
import max.AppLog2

/**
 * Handles the MEDIA_BUTTON intents, and sends them to the AppService to be handled there.
 */
class RemoteControlReceiver : ActionReceiver2(Intent.ACTION_MEDIA_BUTTON) {
  override fun handleIntent(context: Context, intent: Intent?) {
    log.info("Broadcast received from media button")
    // Retargets the media-button intent at AppService, so the service gets its action and extras
    // as received.
    intent!!.setClass(context, AppService::class.java)
    ContextCompat.startForegroundService(context, intent)
  }

  companion object {
    private val log = AppLog2(RemoteControlReceiver::class.java)
  }
}
