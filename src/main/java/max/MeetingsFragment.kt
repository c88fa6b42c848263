/*
 * Drives a meetings screen whose buttons depend on a bound meeting service, a meeting-state
 * broadcast and a meeting permission setting. The view stays invisible until updateButtons runs
 * with both a service connection and inflated views. onResume, onServiceConnected and each state
 * broadcast call updateButtons again, and onClick routes each tap to a MeetingUiHelper, an
 * activity or a service intent after a short debounce.
 */
package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.meeting.frontend.JoinMeetingActivity
import com.cysadex.meeting.frontend.ScheduleMeetingActivity
import org.koin.core.component.get
import us.zoom.sdk.MeetingStatus

// Shows the buttons to create, join, schedule and return to meetings.
class MeetingsFragment : BoundServiceFragment(), View.OnClickListener {

    /**
     * Set once the views are looked up in onCreateView; updateButtons returns early until then,
     * before touching the lateinit views.
     */
    private var isReady = false
    private lateinit var rootView: View
    private lateinit var createButton: CardView
    private lateinit var scheduleButton: CardView
    private lateinit var viewScheduledMeetingsButton: MaterialButton
    private lateinit var joinButton: MaterialButton
    private lateinit var returnButton: MaterialButton
    private lateinit var createButtonText: TextView
    private var meetingService: RemoteServiceInterface2? = null
    private var meetingProcessor: MeetingUiHelper? = null
    private var lastClickTime = 0L
    /**
     * Updated from the state broadcast; stays IDLE until one arrives and becomes null when the
     * broadcast carries no MeetingStatus.
     */
    private var meetingStatus: MeetingStatus? = MeetingStatus.MEETING_STATUS_IDLE
    private val clickDebounceMs = 500

    /**
     * Every tap, handled or not, resets lastClickTime, so a tap counts only after more than 500 ms
     * without taps: taps at 1000, 1300 and 1700 ms leave only the first handled, and a tap at 2300
     * ms is handled again.
     */
    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime > clickDebounceMs) {
            when (view.id) {
                R.id.create_meeting_button -> {
                    // Create is disabled before the start request so it can't fire twice; the
                    // failure callback or the next updateButtons turns it back on.
                    createButton.isEnabled = false
                    LOG.logUserAction("Clicked 'Create'")
                    // With no connected service meetingProcessor is null, so this does nothing and
                    // Create stays disabled until updateButtons runs.
                    meetingProcessor?.startMeeting(fromScratch = true) {
                        // Starting the meeting failed, so allow another attempt
                        createButton.isEnabled = true
                    }
                }
                R.id.schedule_meeting_button -> {
                    LOG.logUserAction("Clicked 'Schedule'")
                    startActivity(Intent(activity, ScheduleMeetingActivity::class.java))
                }
                R.id.scheduled_meetings_button -> {
                    LOG.logUserAction("Clicked 'Upcoming Meetings'")
                    meetingProcessor?.startUpcomingMeetings()
                }
                R.id.join_meeting_button -> {
                    LOG.logUserAction("Clicked 'Join'")
                    // With no helper the check is not true, so the join screen still opens.
                    if (meetingProcessor?.checkInCallBlocked() != true) {
                        startActivity(Intent(activity, JoinMeetingActivity::class.java))
                    }
                }
                R.id.return_to_meeting_button -> {
                    // Returning to a meeting is handed to the app service as an intent action
                    // rather than handled here.
                    val intent = Intent(activity, AppService::class.java)
                    intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.meeting.RETURN_TO_MEETING"
                    requireActivity().startService(intent)
                }
            }
        }
        lastClickTime = SystemClock.elapsedRealtime()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment rather than its view.
        meetingStateReceiver.register(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_meetings, container, false)

        createButton = rootView.findViewById(R.id.create_meeting_button)
        scheduleButton = rootView.findViewById(R.id.schedule_meeting_button)
        viewScheduledMeetingsButton = rootView.findViewById(R.id.scheduled_meetings_button)
        joinButton = rootView.findViewById(R.id.join_meeting_button)
        returnButton = rootView.findViewById(R.id.return_to_meeting_button)

        createButtonText = rootView.findViewById(R.id.create_meeting_button_text)

        createButton.setOnClickListener(this)
        scheduleButton.setOnClickListener(this)
        viewScheduledMeetingsButton.setOnClickListener(this)
        joinButton.setOnClickListener(this)
        returnButton.setOnClickListener(this)

        isReady = true
        // Hidden until updateButtons has chosen which buttons to show.
        rootView.visibility = View.INVISIBLE
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        meetingStateReceiver.unregister(requireContext())
    }

    override fun onResume() {
        super.onResume()
        updateButtons()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        super.onServiceConnected(name, binder)
        meetingService = binder as? RemoteServiceInterface2
        // The helper is rebuilt on each connection and cleared on disconnect, while meetingService
        // is kept.
        meetingProcessor = MeetingUiHelper(requireActivity(), meetingService!!)
        updateButtons()
    }

    override fun onServiceDisconnected(name: ComponentName) {
        meetingProcessor = null
        super.onServiceDisconnected(name)
    }

    /**
     * Picks one of three states, then applies the permission check last so a disallowed meeting
     * hides the create and schedule buttons in every state.
     */
    private fun updateButtons() {
        LOG.d("Update the meeting buttons")
        if (meetingService == null || !isReady) {
            return
        }

        val cosSettings = get<CosSettings>()
        val isMeetingAllowed = cosSettings.isMeetingAllowed()
        val meeting = meetingService!!.getMeetingControl()
        // An active meeting wins over the broadcast status; otherwise CONNECTING shows only
        // Return, and any other status, including null, gets the default layout.
        if (meeting != null && meeting.isActive()) {
            LOG.d("Update the meeting buttons: Active state")
            createButtonText.setText(R.string.invite_to_current_meeting)
            createButton.visibility = View.VISIBLE
            joinButton.visibility = View.GONE
            returnButton.visibility = View.VISIBLE
        } else if (MeetingStatus.MEETING_STATUS_CONNECTING == meetingStatus) {
            LOG.d("Update the meeting buttons: Connecting state")
            createButton.visibility = View.GONE
            joinButton.visibility = View.GONE
            returnButton.visibility = View.VISIBLE
        } else {
            LOG.d("Update the meeting buttons: Default state")
            createButtonText.setText(R.string.create_a_meeting)
            createButton.visibility = View.VISIBLE
            joinButton.visibility = View.VISIBLE
            returnButton.visibility = View.GONE
        }

        scheduleButton.visibility = View.VISIBLE
        viewScheduledMeetingsButton.visibility = View.VISIBLE

        if (!isMeetingAllowed) {
            LOG.d("Update the meeting buttons: Directory not allowed")
            createButton.visibility = View.GONE
            scheduleButton.visibility = View.GONE
            viewScheduledMeetingsButton.visibility = View.GONE
        }

        // Re-enables Create after the disable done in onClick.
        createButton.isEnabled = true
        rootView.visibility = View.VISIBLE
    }

    private val meetingStateReceiver =
        object : ActionReceiver("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE") {
            override fun onReceive(context: Context, intent: Intent) {
                meetingStatus =
                    intent.getSerializableExtra("meeting state") as? MeetingStatus
                updateButtons()
            }
        }

    companion object {
        private val LOG = AppLog2(MeetingsFragment::class.java)
    }
}
