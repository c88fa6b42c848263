package com.cysadex.global.frontend

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.login.frontend.LoginFlowActivity
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.util.Date
import java.util.Timer
import max.AppLog2
import max.AnalyticsTracker
import max.EventLog
import max.SplashTimerTask
import max.StartupTracker
import org.koin.core.component.get

/**
 * Launch activity. Works out from the launch intent which tab to open, records
 * the app start and shows the splash screen for 2 seconds before continuing.
 */
class SplashScreenActivity : LoginFlowActivity(LoginFlowActivity.StartupStage.SPLASHSCREEN)
{
    companion object
    {
        private val log = AppLog2(SplashScreenActivity::class.java)
        // These flags live in the companion object, so they last for the whole process and not for
        // one activity instance. The splash is shown at most once per process, and the startup
        // history is recorded once per process.
        private var showSplash: Boolean = true
        private var isAppStart = true
    }

    // Timer used to delay leaving the splash screen
    private var splashTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Work out from the launch intent which tab to open
        val data = intent.data
        val action = intent.action
        // A "tel" URI with VIEW or DIAL only opens the dialer. Only ACTION_CALL starts the call at
        // once, and not when relaunched from history, so reopening from recents does not dial
        // again.
        if ((data != null) && ("tel" == data.scheme) &&
            ((Intent.ACTION_VIEW == action) || (Intent.ACTION_DIAL == action))) {
            // To make a call
            loginLauncher = MainTab.DIALER
        } else if ((data != null) && ("tel" == data.scheme) &&
            (Intent.ACTION_CALL == action) && ((intent.flags and
                Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)) {
            // To make a call straight away
            loginLauncher = MainTab.DIALER
            // Set the extra parameter: make_immediate_call = true, so that user will immediately make the call
            intent.putExtra("make_immediate_call", true)
       } else if ((data != null) && ("smsto" == data.scheme) &&
           (Intent.ACTION_SENDTO == action)) {
            // To send an IM message
            loginLauncher = MainTab.CHAT
        } else {
            // Otherwise the tab ID is stored in an intent extra, so just pass it on
            loginLauncher = intent.getSerializableExtra("TabId") as? MainTab
        }

        val coldStart = isAppStart
        if (isAppStart) {

            log.info("Start app")
            // Only reached on the first creation in this process
            isAppStart = false
            val callbackAdapter = this.get<AnalyticsTracker>()
            callbackAdapter.trackEvent("Startup")
            val startupTracker = this.get<StartupTracker>()
            val now = Date()
            val logger = StartupTracker.log

            // Store the time that the app started up
            logger.info("Started at $now")
            var startupDates = startupTracker.readStartupDates()
            // An empty startup history is treated as a fresh install.
            if (startupDates.isEmpty()) {
                startupTracker.repository.putBoolean("is_fresh_install", true)
            }
            startupDates.add(now)

            // Keep only the most recent 5 startup times.
            if (startupDates.size > 5) {
                // The list is trimmed to the newest 5; for example, 6 dates gives subList(1, 6).
                // It is copied because a subList view is not Serializable, so a plain ArrayList is
                // what gets written.
                startupDates = ArrayList(
                        startupDates.subList(startupDates.size - 5, startupDates.size))
            }
            val file = File(startupTracker.context.filesDir, "startupDates")

            var oos: ObjectOutputStream? = null
            try {
                logger.info("Write startup dates to file $file")
                // Each write replaces the whole file with the trimmed list.
                oos = ObjectOutputStream(BufferedOutputStream(FileOutputStream(file)))
                oos.writeObject(startupDates)
            } catch (e: IOException) {
                // Failing to record the startup dates is not fatal
                logger.errorWithThrowable("Error writing to startup dates file", e)
            }
            try {
                oos?.close()
            } catch (e: IOException) {
                logger.errorWithThrowable("Error writing to startup dates file", e)
            }
        }
        if (coldStart) {
            // mark the current app launch time
            val eventLog = this.get<EventLog>()
            // This runs only on the first creation in this process, and the value is
            // flushed straight away.
            eventLog.putLong(
                    "COLD_START_TIME",
                    System.currentTimeMillis())
            eventLog.flush()
        }
        // mark the current time when the app comes into the foreground
        val eventLog = this.get<EventLog>()
        // This runs on every creation and is not flushed here.
        eventLog.putLong(
                "FOREGROUND_SESSION_STARTED",
                System.currentTimeMillis())
    }

    override fun onDestroy() {
        // Cancelling stops a pending SplashTimerTask from running after the activity is destroyed.
        if (splashTimer != null) {
            splashTimer!!.cancel()
        }
        super.onDestroy()
    }

    override fun onResume()
    {
        super.onResume()

        // Access the cdapManager before continuing
        getCdapManager()
        showSplashOrContinue()
    }

    override fun onBackPressed()
    {
        // Back is disabled on the splash screen.
    }

    private fun showSplashOrContinue()
    {
        log.handleClickedNotification(intent)
        // showSplash is process-wide, so later resumes and new instances go straight to
        // bindAppService.
        if (showSplash) {
            log.info("Display splash screen for intent: $intent")
            // Displays a splash screen for 2 seconds on the first resume.
            splashTimer = Timer("splashScreenTimer")
            val task = SplashTimerTask(this)
            log.info("Display splash screen for 2 seconds")

            // Below Android 12 the splash layout is shown explicitly
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                setContentView(R.layout.splash_screen_activity)
                val splashScreen: View = findViewById(R.id.splash_screen)
                splashScreen.visibility = View.VISIBLE
            }

            // The delay is 2000 ms. The task runs on the Timer's own background thread, not the UI
            // thread.
            splashTimer!!.schedule(task, 2000L)
            showSplash = false
        } else {
            bindAppService()
        }
    }

    // We don't need to inflate these menu items
    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        // Returning false means no options menu is shown.
        return false
    }
}
