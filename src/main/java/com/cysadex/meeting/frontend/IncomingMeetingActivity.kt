/*
 * Shows a full-screen invitation to a meeting and closes it when the user answers, after 32
 * seconds, or when a broadcast names the same meeting id. onCreate reads the meeting id and caller
 * from the intent, fills the views with default text, and starts a contact lookup. That lookup's
 * InviteNotificationTask fills in the caller's name and picture and posts notification 203.
 * onCreate also schedules the timeout. Join and Cancel pass the meeting id to AppService through
 * intent actions. Notification 203 is cancelled on each path that finishes and again in onDestroy.
 * The service connection follows onResume/onPause, and the receiver and timeout are released in
 * onDestroy.
 */
package com.cysadex.meeting.frontend

import max.NotificationHelper
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.getSystemService
import androidx.lifecycle.lifecycleScope
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.pjsip.PJSUA
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import max.ActionReceiver
import max.AnalyticsTracker
import max.AppLog2
import max.IMContactLookup as ImContactLookup
import max.MessageLogger2
import max.NotificationHelper as Notifications
import max.PiiRedactor
import max.Ringer
import max.ServiceBoundActivity
import max.runIfUnlocked
import org.koin.core.component.get

/**
 * An Activity for responding to incoming meeting invitations
 */
class IncomingMeetingActivity : ServiceBoundActivity() {
    companion object {
        @JvmField val LOG = AppLog2(IncomingMeetingActivity::class.java)
    }

    /**
     * Set once in onCreate from the "meeting_id" extra and compared against the id in each cancel
     * broadcast; null when the launching intent carried none.
     */
    var meetingId: String? = null
    /**
     * Read once when the activity object is constructed, so onResume checks the instance that was
     * active at that moment rather than a later one.
     */
    private val pjsua: PJSUA? = PJSUA.getActiveInstance()

    /**
     * Registered in onResume and unregistered in onDestroy; it closes the screen only for the
     * meeting this activity shows.
     */
    private val cancelReceiver = object : ActionReceiver("com.cysadex.cp.New_Horizon_Communications_1216.meeting.CANCELED_MEETING") {
        override fun onReceive(context: Context, intent: Intent) {
            LOG.info("Received broadcast with action ${intent.action}")
            if (intent.action == "com.cysadex.cp.New_Horizon_Communications_1216.meeting.CANCELED_MEETING" || intent.action == "com.cysadex.cp.New_Horizon_Communications_1216.meeting.REJECTED_MEETING") {
                val idIntentExtra = intent.getStringExtra("meeting_id")
                // Plain equality on nullable strings: an activity started without a meeting id
                // also matches a broadcast that carries none, since null == null.
                if (meetingId == idIntentExtra) {
                    LOG.info("Meeting has been cancelled. Finishing invitation activity.")
                    cancelNotification()
                    finish()
                }
            }
        }
    }

    /**
     * The invite times out after 32 seconds and this Runnable is used to finish() then
     */
    private class TimeoutRunnable(activity: IncomingMeetingActivity) : Runnable {
        /**
         * Held weakly so the pending timeout does not keep a destroyed activity reachable; if it
         * has been collected, run() only logs.
         */
        private val weakActivity = WeakReference(activity)

        override fun run() {
            LOG.info("Join meeting invitation has timed out. Finishing activity.")
            val activity = weakActivity.get()
            activity?.cancelNotification()
            activity?.finish()
        }
    }

    /**
     * Scheduled in onCreate and removed in onDestroy, so the timeout can fire only while the
     * activity exists.
     */
    private val timeoutRunnable = TimeoutRunnable(this)
    private lateinit var timeoutHandler: Handler

    override fun getLayout(): Int {
        return R.layout.pending_meeting
    }

    /**
     * With Back ignored, the screen closes only through its buttons, the timeout or a matching
     * broadcast.
     */
    override fun onBackPressed() {
        /* Back is deliberately ignored */
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read before the lookup and receiver start, since both depend on it.
        meetingId = intent.getStringExtra("meeting_id")
        val from = intent.getStringExtra("from")
        MessageLogger2.log(
            "Create invitation activity for meeting ",
            PiiRedactor.instance.hash(meetingId),
            " from ",
            PiiRedactor.instance.hash(from),
            LOG
        )

        // The non-null assertion throws if the platform returns no KeyguardManager.
        val keyguardManager = getSystemService<KeyguardManager>()!!

        // Below API 26 (O), a locked device gets only a Dismiss button plus a message asking the
        // user to unlock, because Join and Cancel are hidden here.
        if (keyguardManager.isKeyguardLocked && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            findViewById<LinearLayout>(R.id.cancelMeetingButtonContainer).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.joinMeetingButtonContainer).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.dismissInvitationButtonContainer).visibility =
                View.VISIBLE

            val brandName = getString(R.string.BRAND_NAME)
            val unlockMessage =
                getString(R.string.meeting_invite_unlock_to_accept, brandName)
            findViewById<TextView>(R.id.additionalDescriptionText).text = unlockMessage
        }

        val callStatusText = findViewById<TextView>(R.id.callStatus)

        val contactName = findViewById<TextView>(R.id.contactName)
        val contactPicture = findViewById<ImageView>(R.id.contactPicture)

        val joinMeetingText = findViewById<TextView>(R.id.meeting_join_text)
        val cancelMeetingText = findViewById<TextView>(R.id.meeting_cancel_text)

        // Set initial default name (before we have resolved 'from')
        contactName.setText(R.string.meeting_invite_default_contact_name)
        // Set initial call state text
        callStatusText.setText(R.string.meeting_invite_status_text)
        joinMeetingText.setText(R.string.meeting_invite_join)
        cancelMeetingText.setText(R.string.meeting_invite_reject)

        // The lookup result writes into these two views and uses this activity to post the
        // notification.
        val contactResolver = InviteNotificationTask(contactName, contactPicture, this)

        val meInfoTask = ImContactLookup(contactResolver)
        // Tied to lifecycleScope, so the lookup is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            meInfoTask.execute(from)
        }

        // Start timeout for the invite screen
        timeoutHandler = Handler().apply {
            // Handler() takes the looper of the thread running onCreate; 32000 ms gives the
            // 32-second timeout.
            postDelayed(timeoutRunnable, 32000L)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelReceiver.unregister(this)
        // Removing the callback stops a timeout from firing after destruction and calling finish()
        // a second time.
        timeoutHandler.removeCallbacks(timeoutRunnable)
        disconnectService(true)
        cancelNotification()
    }

    fun onDismissClicked(source: View) {
        LOG.logUserAction("Clicked 'Dismiss'. Not responding to meeting invite and dismissing screen.")
        finish()
    }

    fun onJoinClicked(source: View) {
        LOG.logUserAction("Clicked 'Join'. Joining meeting")
        val keyguardManager = getSystemService<KeyguardManager>()!!
        // The join lambda goes to runIfUnlocked together with JoinWhileLockedAction, which only
        // logs a warning.
        keyguardManager.runIfUnlocked(this, JoinWhileLockedAction) {
            val analyticsAgent = get<AnalyticsTracker>()
            analyticsAgent.trackEventWithData("User Joined Meeting", "From", "Invite")
            val joinMeetingIntent = Intent(this, AppService::class.java).apply {
                action = "com.cysadex.cp.New_Horizon_Communications_1216.meeting.JOIN_EXISTING_MEETING"
                putExtra("meeting id", meetingId)
            }
            startService(joinMeetingIntent)
            cancelNotification()
            finish()
        }
    }

    /**
     * Unlike Join, rejecting is not gated on the keyguard.
     */
    fun onCancelClicked(source: View) {
        LOG.logUserAction("Clicked 'Cancel'. Rejecting meeting.")
        val analyticsAgent = get<AnalyticsTracker>()
        analyticsAgent.trackEvent("Not joining Meeting")
        val rejectMeetingIntent = Intent(this, AppService::class.java).apply {
            action = "com.cysadex.cp.New_Horizon_Communications_1216.meeting.REJECT_MEETING"
            putExtra("meeting id", meetingId)
        }
        startService(rejectMeetingIntent)
        cancelNotification()
        finish()
    }

    /**
     * Pairs with connectService() in onResume, so the service is bound only while the screen is in
     * the foreground.
     */
    override fun onPause() {
        disconnectService(true)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        /*
         * Delay showing the join until the PJSUA SDK has finished initializing
         */

        val joinMeetingText = findViewById<TextView>(R.id.meeting_join_text)

        // Both checks must hold before the Join label is set here.
        if (PJSUA.isInitialized() && pjsua != null) {
            joinMeetingText.setText(R.string.meeting_invite_join)
        }

        cancelReceiver.register(this)

        connectService()

        // Asks AppService to re-broadcast the current state of this meeting. A cancellation that
        // happened while the screen was paused then reaches the receiver registered just above.
        val refreshStatusIntent = Intent(this, AppService::class.java).apply {
            action = "com.cysadex.cp.New_Horizon_Communications_1216.meeting.BROADCAST_CURRENT_VALUES"
            putExtra("meeting id", meetingId)
        }
        startService(refreshStatusIntent)
    }

    /**
     * The ringer timeout asks only to stop (false). This screen plays no ringtone of its own, so
     * stopping cancels the vibration through a Ringer bound to this activity.
     */
    fun updateRinger(ring: Boolean) {
        if (!ring) Ringer(this).stopRinger(true)
    }

    /**
     * Uses the same id, 203, that InviteNotificationTask posts with.
     */
    private fun cancelNotification() {
        NotificationHelper.cancel(this, 203)
    }
}
