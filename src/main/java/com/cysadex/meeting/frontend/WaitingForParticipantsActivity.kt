/*
 * Shows a waiting screen after a meeting is started, until someone joins, the user acts, or 60
 * seconds pass. onCreate reads the meeting id and invitee list from the intent, registers for join
 * broadcasts, fills the views through updateUI and arms the timeout. onNewIntent swaps in a fresh
 * invitee list and refreshes. Start and cancel are sent to AppService as intents carrying the
 * meeting id, and each exit path calls finish(). onDestroy undoes the setup: it cancels
 * notification 202, removes the pending timeout and unregisters the receiver.
 */
package com.cysadex.meeting.frontend

import max.NotificationHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import kotlinx.coroutines.launch
import max.ActionReceiver
import max.BaseActivity
import max.ContactCallback
import max.ContactLookup
import max.ContactViews
import max.IMContactLookup as ImContactLookup
import max.NotificationHelper as Notifications
import max.PiiRedactor
import max.Recipient
import max.bindContactDetails

class WaitingForParticipantsActivity : BaseActivity() {

    private lateinit var nameTextView: TextView
    private lateinit var imageView: ImageView

    /* Fields initialised through intents */
    private lateinit var invitees: ArrayList<Recipient>
    /**
     * Non-null only when there is exactly one invitee. updateUI and the contact callback use it to
     * choose the single-contact display.
     */
    private var singleInviteeName: String? = null
    private var meetingId: String? = null

    /**
     * Bound to the looper of the thread that constructs the activity.
     */
    private val handler = Handler()
    /**
     * Fires 60 s after onCreate unless onDestroy removes it first. It cancels the meeting through
     * AppService, not just this screen.
     */
    private val timeoutRunnable: Runnable = Runnable {
        LOG.info("Timed out waiting for first participant to join call. Dismissing Waiting for participants screen")
        cancelMeeting()
    }

    private val participantJoinedReceiver = object : ActionReceiver("com.cysadex.cp.New_Horizon_Communications_1216.meeting.PARTICIPANT_JOINED_MEETING") {
        override fun onReceive(context: Context, intent: Intent) {
            LOG.info("Received broadcast with action " + intent.action)
            // Ignores any action other than the one this receiver was built with.
            if (action != intent.action) return
            // Broadcasts for other meetings leave the screen open. A null meetingId matches only a
            // broadcast that lacks the extra.
            if (meetingId == intent.getStringExtra("meeting id")) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        participantJoinedReceiver.register(this)

        // requestWindowFeature must come before setContentView, which is why the layout is set
        // after it. The screen is kept on while waiting.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.pending_meeting)

        /* get meeting id from intent */
        meetingId = intent.getStringExtra("meeting id")

        // !! throws if the intent carries no invitee list, so callers must always supply one, even
        // if it is empty.
        invitees = intent.getParcelableArrayListExtra("meeting invitees")!!

        // Cache the single invitee name if there is just one invitee.
        singleInviteeName = if (invitees.size == 1) invitees[0].plainNumber else null

        // Redact the meeting ID before logging it.
        LOG.info("Create waiting for participants activity for meeting: " + PiiRedactor.instance.hash(meetingId))
        LOG.info("Recipients list received: " + invitees)

        /* Load the views that are used later */
        val callStatusHeader = findViewById<TextView>(R.id.callStatus)
        nameTextView = findViewById(R.id.contactName)
        imageView = findViewById(R.id.contactPicture)
        val meetingJoinText = findViewById<TextView>(R.id.meeting_join_text)
        val meetingCancelText = findViewById<TextView>(R.id.meeting_cancel_text)

        callStatusHeader.setText(R.string.meeting_waiting_status_text)
        meetingJoinText.setText(R.string.meeting_waiting_start)
        meetingCancelText.setText(R.string.meeting_waiting_cancel)

        // With no invitees the screen finishes at once. The timeout posted below is still cleared
        // by onDestroy.
        if (invitees.isEmpty()) {
            LOG.error("WaitingForParticipantsActivity started with empty invitees list")
            finish()
        } else {
            updateUI()
        }
        // 60000 ms is one minute. With no join, Start or Cancel in that time, the meeting is
        // cancelled.
        handler.postDelayed(timeoutRunnable, 60000L)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only the invitee list is replaced. meetingId keeps the value read in onCreate.
        invitees = intent.getParcelableArrayListExtra("meeting invitees")!!
        LOG.info("New recipients list received: " + invitees)

        updateUI()
    }

    override fun onDestroy() {
        // 202 is the id that showWaitingNotification posts under, so the waiting notification goes
        // away with the screen.
        NotificationHelper.cancel(this, 202)
        handler.removeCallbacks(timeoutRunnable)
        participantJoinedReceiver.unregister(this)
        super.onDestroy()
    }

    /*
     * Suppress calls to the back button. Any cancellation is handled explicitly via the
     * onCancelClicked method.
     */
    override fun onBackPressed() { /* Empty */ }

    private fun updateUI() {
        // Example: with one invitee, that number's contact is looked up asynchronously. With zero
        // or three invitees, the default name is shown, the picture is hidden and the
        // multiple-participant notification is posted.
        singleInviteeName = if (invitees.size == 1) invitees[0].plainNumber else null
        if(singleInviteeName != null){
            val imLookup = ImContactLookup(object: ContactCallback() {
                override fun onContactReady() {
                    // Checked again because a later updateUI may have cleared the name while the
                    // lookup was running.
                    if (singleInviteeName != null){
                        nameTextView.also {
                            imageView.also {
                                ContactViews(
                                        nameTextView,
                                        null,
                                        imageView,
                                        null
                                ).bindContactDetails(this)
                            }
                        }
                        // The notification text uses the callback's displayName.
                        showWaitingNotification(displayName)
                    }
                }
            })
            // The lookup is launched in lifecycleScope, which ties its coroutine to this
            // activity's lifecycle.
            lifecycleScope.launch {
                imLookup.execute(this@WaitingForParticipantsActivity.singleInviteeName)
            }
        } else {
            nameTextView.setText(R.string.meeting_waiting_default_contact_name)
            nameTextView.setVisibility(View.VISIBLE)
            imageView.visibility = View.INVISIBLE
            showWaitingNotification(null)
        }
    }

    /*****************************************************************************/
    /*********** Capacity for user to interact with dialog ************************/
    /*****************************************************************************/

    fun onCancelClicked(view: View?) {
        LOG.logUserAction("Clicked 'Cancel'")
        cancelMeeting()
    }
    fun onDismissClicked(view: View){
        LOG.logUserAction("Clicked 'Dismiss'. This should never be shown on the Waiting for participant screen")
        finish()
    }
    /**
     * Asks AppService to join using this meeting id, then closes the screen. The timeout is
     * removed in onDestroy.
     */
    fun onJoinClicked(view: View?) {
        LOG.logUserAction("Clicked 'Start Now'")
        // Tell the meeting service to join the meeting
        val startMeetingIntent = Intent(this, AppService::class.java)
        startMeetingIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.meeting.JOIN_EXISTING_MEETING"
        startMeetingIntent.putExtra("meeting id", meetingId)
        startService(startMeetingIntent)

        finish()
    }

    /*****************************************************************************/
    /************* Generate any local notifications **************************/
    /*****************************************************************************/
    private fun showWaitingNotification(inviteeName: String?) {
        // A non-null name selects the single-participant text with the name filled in. Null gives
        // the generic text.
        val notificationText: String = if (inviteeName != null) {
            getString(R.string.meeting_waiting_notification_body_single_participant, inviteeName)
        } else {
            getString(R.string.meeting_waiting_notification_body_multiple_participants)
        }

        NotificationHelper.show(this, 202,
                getString(R.string.meeting_waiting_notification_title), notificationText,
                intent, false, ""
        )
    }

    /*****************************************************************************/
    /************* Generate messages to the controller to take action ************/
    /*****************************************************************************/

    fun cancelMeeting() {
        // Tells AppService to cancel this meeting id, then finishes. Both the Cancel button and
        // the timeout end here.
        val cancelMeetingIntent = Intent(this, AppService::class.java)
        cancelMeetingIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.meeting.CANCEL_MEETING"
        cancelMeetingIntent.putExtra("meeting id", meetingId)
        startService(cancelMeetingIntent)
        finish()
    }

    companion object {
        @JvmField val LOG = max.AppLog2(WaitingForParticipantsActivity::class.java)
    }
}
