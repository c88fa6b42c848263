package com.cysadex.global.frontend

import android.content.Intent
import android.os.Bundle
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import max.AppLog2
import max.BaseScopedActivity

/**
 * Placeholder activity shown for an incoming call or meeting. It shows the
 * splash screen, forwards its intent to AppService and closes itself as soon
 * as it is stopped.
 */
class IncomingCallOrMeetingPlaceholderActivity : BaseScopedActivity()
{
    companion object
    {
        private val log = AppLog2(IncomingCallOrMeetingPlaceholderActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        log.handleClickedNotification(intent)
        log.logIntent("Display splash screen for call/meeting", intent, false)

        setContentView(R.layout.splash_screen_activity)

        // Make sure AppService is started.
        intent.setClass(this, AppService::class.java)
        // The same intent is retargeted at AppService, so the service receives the original action
        // and extras. startService also creates the service if it is not running.
        startService(intent)
    }

    override fun onStop()
    {
        super.onStop()
        // Removing the task as well means this placeholder is gone once it is hidden. It cannot be
        // returned to from recents.
        finishAndRemoveTask()
    }

    override fun onBackPressed()
    {
        // Back is deliberately ignored on this screen.
    }
}
