/*
 * Posts or clears a password-expiry warning and then re-arms itself as a daily job. WorkManager
 * runs doWork, which reads the disabled flag and the days left from a PasswordExpiryChecker. It
 * builds the notification through that checker's notifier. Whatever the outcome, doWork calls
 * scheduleDailyExpiryCheck, which enqueues the next one-shot run. The repeating cycle lasts only
 * as long as each run keeps scheduling its successor.
 */
package com.cysadex.login.expiration

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.App
import com.cysadex.main.frontend.MainActivity
import com.cysadex.settings.frontend.SettingsActivity
import java.util.Calendar
import java.util.concurrent.TimeUnit
import max.AppLog2
import max.LogHelper
import max.PasswordExpiryChecker
import max.PasswordExpiryNotifier

class PasswordExpirationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        LogHelper.log(
            "Should show password expires notification? ",
            passwordExpirationHelper.expiryNotificationDisabled,
            PasswordExpiryChecker.log
        )

        if (!passwordExpirationHelper.expiryNotificationDisabled) {
            // When the warning window is reached, zero or negative counts still enter this branch.
            // They get the "today" title below, because only positive counts use the plural
            // string.
            val daysUntilExpiry = passwordExpirationHelper.passwordDaysLeft

            // Only warn the user once the expiry is at most 5 days away
            if (daysUntilExpiry <= 5) {
                val notifier = passwordExpirationHelper.notifier

                val mainIntent = Intent()
                mainIntent.setClass(notifier.context, MainActivity::class.java)
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                // The extra and the category both mark this intent as a request to open the
                // change-password flow in settings.
                val settingsIntent = Intent()
                settingsIntent.setClass(notifier.context, SettingsActivity::class.java)
                settingsIntent.putExtra("ChangePassword", true)
                settingsIntent.addCategory("CATEGORY_CHANGE_PASSWORD")
                settingsIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

                val builder = notifier.getNotificationBuilder(mainIntent, settingsIntent)

                val title = if (daysUntilExpiry > 0) {
                    notifier.context.resources.getQuantityString(
                        R.plurals.password_will_expire_notify_title,
                        daysUntilExpiry,
                        daysUntilExpiry
                    )
                } else {
                    notifier.context.resources.getString(R.string.password_will_expire_today_notify_title)
                }

                builder.setContentTitle(title)
                builder.setContentText(notifier.context.getString(R.string.password_will_expire_notify_body))
                val notification: Notification = builder.build()

                PasswordExpiryNotifier.log.info("Show password will expire notification $settingsIntent")
                // The id is fixed, so each daily post replaces the previous notification with that
                // id rather than stacking a new one.
                notifier.notificationManager.notify(12124, notification)
            } else {
                // More than 5 days remain, so any earlier warning is withdrawn.
                passwordExpirationHelper.notifier.cancelNotification()
            }
        }

        // Make sure to schedule the next worker so that we keep getting notification for password expiry
        scheduleDailyExpiryCheck()

        // Success is returned on every path, so WorkManager never retries this run. The next check
        // comes only from the reschedule above.
        return Result.Success()
    }

    companion object {

        @JvmField val LOG = AppLog2(PasswordExpirationWorker::class.java)

        /**
         * The delay is measured from now to the next 9:00 local time. At 14:30, midnight plus 33
         * hours gives 9:00 tomorrow, a delay of 18.5 hours. At 07:00, midnight plus 9 hours gives
         * a 2-hour delay. At exactly 9:00, nowHour is 9, so the run goes to tomorrow.
         */
        fun scheduleDailyExpiryCheck() {
            LOG.info("Password expiration check scheduled for 9 AM")

            // Schedule this worker to run once, at 9am
            val workRequest = OneTimeWorkRequest.Builder(PasswordExpirationWorker::class.java)

            // Calculate how long to delay the start of the worker, so that it starts at 9am.
            // This involves a bit of calendar manipulation
            val current = System.currentTimeMillis()

            val referenceNow = Calendar.getInstance()
            referenceNow.timeInMillis = current
            val nowHour = referenceNow.get(Calendar.HOUR_OF_DAY)

            // Clear out the time
            referenceNow.set(Calendar.HOUR_OF_DAY, 0)
            referenceNow.set(Calendar.MINUTE, 0)
            referenceNow.set(Calendar.SECOND, 0)
            referenceNow.set(Calendar.MILLISECOND, 0)

            // Target to run at 9am
            val WORK_START = 9

            if (nowHour >= WORK_START) {
                referenceNow.add(Calendar.HOUR_OF_DAY, 24 + WORK_START)
            } else {
                referenceNow.add(Calendar.HOUR_OF_DAY, WORK_START)
            }

            val delay = referenceNow.timeInMillis - current


            // Schedule this job
            workRequest.setInitialDelay(delay, TimeUnit.MILLISECONDS)
            // Work is enqueued under one unique name with REPLACE. Repeated calls therefore leave
            // a single pending check, the latest one, instead of piling up duplicates.
            WorkManager.getInstance(App.context)
                .enqueueUniqueWork("WORK_PASSWORD_EXPIRY", ExistingWorkPolicy.REPLACE, workRequest.build())
        }
    }

    /**
     * This checker is created from the worker's context during construction, before doWork runs.
     */
    private val passwordExpirationHelper = PasswordExpiryChecker(context)

}
