/*
 * Logs avatar-change outcomes to SettingsFragment's logger: onDismiss records success, and
 * onFailure forwards the failure message with a prefix.
 */
package com.cysadex.settings.frontend

import max.MessageLogger3
import max.MessageLogger
import max.ViewCallbacks

internal class AvatarChangeListener : ViewCallbacks.Listener {
  override fun onDismiss() {
    SettingsFragment.log.info("Avatar changed")
  }

  override fun onFailure(message: String?) {
    MessageLogger3.log("Failed to change avatar: ", message, SettingsFragment.log)
  }
}
