/*
 * Lets the user enter or confirm a meeting id and a display name, then starts a join through the
 * bound meeting service. The service is bound in onResume and unbound in onPause. The connection
 * callbacks store the MeetingControl and a MeetingUiHelper, and mark the activity as bound. Every
 * text change and connection event reruns updateJoinButton, which enables Join only when the
 * service is bound, both fields yield text and no join is running. Host and passcode come only
 * from the launching intent and pass unchanged into the MeetingRequest built at join time.
 */
package com.cysadex.meeting.frontend

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import max.ActionDispatcher
import max.AppLog2
import max.NetworkStatus
import max.ContextMenuTracker
import max.DisplayNameStore
import max.ErrorCode
import max.JoinEditorActionListener
import max.MeetingServiceBinder
import max.LoginStateKt
import max.MeetingControl
import max.MeetingUiHelper
import max.MeetingRequest
import max.PiiRedactor
import max.PreferenceStore2
import max.ResponseDispatch
import max.TextWatcherAdapter
import org.koin.core.component.get

class JoinMeetingActivity: ContextMenuTracker() {
    companion object {
        @JvmField val LOG5 = AppLog2(JoinMeetingActivity::class.java)
    }

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected or unbinding in onPause.
     */
    private var meetingProcessor: MeetingControl? = null

    /**
     * True only when the user is logged out. Otherwise the name field is disabled and the host
     * display name is used instead.
     */
    private var participantEntryEnabled: Boolean = false
    private var serviceBound: Boolean = false

    lateinit var meetingIdEntry: TextInputEditText
    private lateinit var meetingIdEntryLayout: TextInputLayout
    private lateinit var participantEntry: TextInputEditText
    private lateinit var participantEntryLayout: TextInputLayout
    private lateinit var joinButton: MaterialButton

    /**
     * The host to join the meeting.
     */
    private var host: String? = null

    /**
     * passcode of the meeting
     */
    private var passcode: String? = null

    /**
     * Set to true when a join starts, which keeps the Join button disabled.
     */
    @JvmField var joining: Boolean = false

    @JvmField val stateHelper = ActionDispatcher(this)

    private var nameProvider: MeetingUiHelper? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
            val remoteService = iBinder as MeetingServiceBinder
            meetingProcessor = remoteService.meetingInterface()

            nameProvider = MeetingUiHelper(this@JoinMeetingActivity, remoteService)
            LOG5.info("onServiceConnected: $name, $iBinder, got interface $meetingProcessor")

            serviceBound = true
            // Prefills the name field with the service's host display name, overwriting any text
            // the user typed before binding.
            participantEntry.setText(nameProvider!!.hostDisplayName)

            updateJoinButton()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LOG5.info("onServiceDisconnected: $name")

            meetingProcessor = null
            serviceBound = false
            nameProvider = null
        }
    }

    override fun onBackPressed() {
        LOG5.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LOG5.info("onCreate: $intent")
        super.onCreate(savedInstanceState)

        // Hides the keyboard only on a fresh start, so a recreated activity keeps its input state.
        if (savedInstanceState == null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }

        setContentView(R.layout.join_meeting)

        // Deal with the input intent.
        val meetingRequest = MeetingRequest.fromIntent(intent)

        // The name of the meeting which we are attempting to join.
        val meetingName = meetingRequest?.meetingId
        passcode = meetingRequest?.meetingPasscode
        host = meetingRequest?.meetingHost

        // Example: an intent with meeting id "123" hides the editable field and shows the static
        // text. An empty or missing id shows the editable field and the URL hint.
        val knowMeetingId = !meetingName.isNullOrEmpty()

        meetingIdEntry = findViewById(R.id.meeting_id_entry)
        meetingIdEntryLayout = findViewById(R.id.meeting_id_entry_layout)
        participantEntry = findViewById(R.id.participant_name_entry)
        participantEntryLayout = findViewById(R.id.participant_name_entry_layout)
        joinButton = findViewById(R.id.join_meeting_button)

        findViewById<MaxToolbar>(R.id.join_meeting_toolbar).setTitleFromResource(
                this,
            R.string.join_meeting_activity_title)

        meetingIdEntry.run {
            // Filled even when hidden, so the non-empty meeting id check in isJoinEnabled passes
            // for an id that came from the intent.
            setText(meetingName)
            meetingIdEntryLayout.visibility = if (!knowMeetingId) View.VISIBLE else View.GONE
        }

        findViewById<TextView>(R.id.meeting_id_display).run {
            visibility = if (knowMeetingId) View.VISIBLE else View.GONE
            text = meetingName
        }

        val textChangeWatcher =
            TextWatcherAdapter.OnTextChangedWatcher { updateJoinButton() }
        participantEntry.addTextChangedListener(textChangeWatcher)
        meetingIdEntry.addTextChangedListener(textChangeWatcher)

        // Runs before the service is bound, so the button always starts disabled.
        updateJoinButton()

        participantEntry.setOnEditorActionListener(
            JoinEditorActionListener(this))

        participantEntryEnabled = LoginStateKt.isLoggedOut()

        participantEntryLayout.run {
            visibility = View.VISIBLE
            isEnabled = participantEntryEnabled
        }
        findViewById<View>(R.id.meeting_id_title).visibility = if (knowMeetingId) View.VISIBLE else View.GONE
        findViewById<View>(R.id.meeting_url_hint).visibility = if (!knowMeetingId) View.VISIBLE else View.GONE
    }

    fun onJoinClicked(source: View?) {
        // Both the bound meeting processor and a ready NetworkStatus are required. Otherwise only
        // an error toast is shown.
        if (meetingProcessor != null && get<NetworkStatus>().isConnected) {
            joinMeeting("Join clicked")
        } else {
            ErrorCode.MEETING_PROCESSOR_IS_NULL.showErrorToast(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LOG5.info("onNewIntent: $intent")
    }

    override fun onPause() {
        super.onPause()
        // Saved before unbinding, so the typed name survives leaving the screen.
        saveDisplayName()
        unbindService(serviceConnection)
    }

    override fun onResume() {
        LOG5.info("onResume: $intent")
        super.onResume()
        bindService(Intent(this, AppService::class.java), serviceConnection, BIND_AUTO_CREATE)
    }

    private fun isJoinEnabled(): Boolean {
        val name = currentParticipantName()
        return serviceBound && name.isNotEmpty() &&
                !meetingIdEntry.text.isNullOrEmpty() && !joining
    }

    /**
     * Get the name for the meeting participant defined by the UI for this context.
     */
    private fun currentParticipantName(): String {
        // Example: a logged-in user whose host display name is null gets "", which keeps Join
        // disabled.
        return if (!participantEntryEnabled && meetingProcessor != null) {
            nameProvider!!.hostDisplayName ?: ""
        } else {
            participantEntry.text.toString()
        }
    }

    private fun joinMeeting(source: String) {
        val helper = nameProvider
        // A blocked in-call state aborts without saving the name or starting anything.
        if (helper != null && helper.checkInCallBlocked()) {
            return
        } else {
            saveDisplayName()
        }

        val meetingRequest = MeetingRequest(meetingIdEntry.text.toString(), host, passcode)

        // Name to be used for the meeting.
        val participantName = currentParticipantName()

        LOG5.logUserAction(
            source
                + " - starting Meeting: "
                + PiiRedactor.instance.hash(meetingRequest.meetingId)
                + " Name: "
                + PiiRedactor.instance.hash(participantName))

        // Check whether we are already in this meeting.
        if (meetingProcessor?.hasParticipant(meetingRequest.meetingId) == true)
        {
            LOG5.info("Asked to join a meeting we are already in. Return to it.")
            val returnIntent = Intent(this, AppService::class.java).apply {
                action = "com.cysadex.cp.New_Horizon_Communications_1216.meeting.RETURN_TO_MEETING"
            }
            startService(returnIntent)
            finish()
        } else {
            // Set before startJoin so the button is disabled while the join is in progress.
            joining = true
            updateJoinButton()

            DisplayNameStore.startJoin(
                this,
                meetingProcessor,
                ResponseDispatch(this, meetingRequest, participantName)
            )
        }
        updateJoinButton()
    }

    private fun saveDisplayName() {
        // Stores the field's text even when the field is disabled.
        PreferenceStore2.putString(
            "accession meeting display name",
            participantEntry.text.toString(),
            true
        )
    }

    fun updateJoinButton() {
        joinButton.isEnabled = isJoinEnabled()
    }
}
