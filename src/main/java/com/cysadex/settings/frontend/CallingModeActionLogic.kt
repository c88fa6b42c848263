/*
 * Logs the Advanced options click through CallingModeActivity's logger and opens the advanced
 * options screen from the activity it was given.
 */
package com.cysadex.settings.frontend

import android.app.Activity
import android.content.Intent
import max.CallingModeViewModel

/**
 * What the calling mode screen's actions do.
 */
class CallingModeActionLogic(private val viewModel: CallingModeViewModel, private val activity: Activity) {
    fun onAdvancedSettingsClicked() {
        CallingModeActivity.LOG.logUserAction("Clicked 'Advanced options'")
        activity.startActivity(Intent(activity, CallingModeAdvancedOptionsActivity::class.java))
    }
}
