/*
 * Keeps a running count of usage events in the rating settings and, on each event once the count
 * reaches three, posts the feedback notification unless the user has chosen Never, has already
 * sent feedback or is still inside a postpone window. The notification opens the rating screen,
 * and its two buttons broadcast to RatingBroadcastReceiver with an action extra of "no" or
 * "never_again". postpone, requestNoMoreNotifications and markFeedbackAsSent each write their
 * setting and then cancel the notification by the same id it was posted with.
 */
package com.cysadex.rating

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.rating.frontend.RatingActivity
import max.AppLog2
import max.KoinScope
import max.KoinScopeHolder

/**
 * Counts the usage events that earn a feedback request and, once enough have happened, posts the
 * request notification (open the rating screen, "Later" or "Never"). The user's answers are kept
 * in the rating settings.
 */
class RatingManager(private val holder: KoinScopeHolder, val settings: KoinScope) {

    /** Usage events counted towards a feedback request. */
    enum class Event {
        ACCESSION_MEETING,
        TRACKED_CALL
    }

    companion object {
        @JvmField
        val LOG = AppLog2(RatingManager::class.java)

        private const val EVENTS_BEFORE_REQUEST = 3
        /**
         * Seven days: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which postpone adds to the current
         * time.
         */
        private const val POSTPONE_MILLIS = 7L * 24 * 60 * 60 * 1000
        private const val NOTIFICATION_ID = 41
        private const val PREVENT_KEY = "preventRatingNotifications"
        private const val SENT_KEY = "feedbackSent"
        private const val POSTPONED_UNTIL_KEY = "postponedUntil"
        private const val EVENT_COUNT_KEY = "eventCount"
    }

    private val context: Context
        get() = holder.koinApp

    /**
     * Synchronized so that the read, add and write of the count cannot lose an event when two
     * threads record at once. The count is not reset here, so each event after the third posts the
     * notification again under the same id while the other conditions hold; counts 3, 4 and 5 each
     * post.
     */
    @Synchronized
    fun recordEvent(event: Event) {
        val count = settings.getInt(EVENT_COUNT_KEY) + 1
        settings.putInt(EVENT_COUNT_KEY, count)
        LOG.info("Rating event $event, count $count")
        if (count >= EVENTS_BEFORE_REQUEST && !settings.getBoolean(PREVENT_KEY) && !settings.getBoolean(SENT_KEY) &&
                System.currentTimeMillis() >= settings.getLong(POSTPONED_UNTIL_KEY)) {
            showFeedbackRequest()
        }
    }

    /** "Later": asks again after the postpone period and a fresh run of events. */
    @Synchronized
    fun postpone() {
        LOG.info("Postpone feedback request")
        settings.putLong(POSTPONED_UNTIL_KEY, System.currentTimeMillis() + POSTPONE_MILLIS)
        settings.putInt(EVENT_COUNT_KEY, 0)
        cancelFeedbackRequest()
    }

    @Synchronized
    fun requestNoMoreNotifications() {
        LOG.info("No more feedback requests")
        settings.setBoolean(PREVENT_KEY, true)
        cancelFeedbackRequest()
    }

    @Synchronized
    fun markFeedbackAsSent() {
        LOG.info("Feedback sent")
        settings.setBoolean(SENT_KEY, true)
        cancelFeedbackRequest()
    }

    /**
     * Each button gets its own request code (1 and 2) because PendingIntents that differ only in
     * their extras are the same PendingIntent, and FLAG_UPDATE_CURRENT would then overwrite one
     * button's action with the other's.
     */
    private fun actionIntent(action: String, requestCode: Int): PendingIntent {
        val intent = Intent(context, RatingBroadcastReceiver::class.java)
        intent.putExtra("notification action", action)
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun showFeedbackRequest() {
        LOG.info("Show feedback request")
        val open = PendingIntent.getActivity(context, 0, Intent(context, RatingActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification: Notification = NotificationCompat.Builder(context, "rating_channel")
                .setSmallIcon(R.drawable.notify_feedback)
                .setContentTitle(context.getString(R.string.play_store_feedback_request_title))
                .setContentText(context.getString(R.string.play_store_feedback_request))
                .setContentIntent(open)
                .setAutoCancel(true)
                .addAction(0, context.getString(R.string.rating_dialog_neutral_button), actionIntent("no", 1))
                .addAction(0, context.getString(R.string.rating_dialog_negative_button), actionIntent("never_again", 2))
                .build()
        context.getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notification)
    }

    private fun cancelFeedbackRequest() {
        context.getSystemService(NotificationManager::class.java)?.cancel(NOTIFICATION_ID)
    }
}
