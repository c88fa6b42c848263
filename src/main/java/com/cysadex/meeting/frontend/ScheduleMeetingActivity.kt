/*
 * Lets the user create or edit a scheduled meeting and sends it to the meeting service once the
 * remote service is bound. onCreate only inflates the layout and keeps the saved state.
 * onServiceConnected, which runs after it, picks the meeting to edit (saved state, then intent
 * extra, then new defaults), fills the cells and keeps the chosen times in two Calendar fields.
 * Cell listeners, date pickers and the time zone dialog update those fields and cells, and
 * buildMeeting reads them back into a MeetingInfo. onScheduleClicked validates the meeting, stores
 * the options as defaults and calls requestCall or requestChange; the result arrives in
 * onMeetingData or onError.
 */
package com.cysadex.meeting.frontend

import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.widget.Button
import com.google.android.material.datepicker.MaterialDatePicker
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.settings.frontend.CheckboxSettingsView
import com.cysadex.settings.frontend.SettingsView
import java.security.SecureRandom
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import max.ActionRunnable
import max.AnalyticsTracker
import max.BrandingUtils
import max.AppLog2
import max.ServiceBoundActivity
import max.NetworkStatus
import max.DateRangeFormatter
import max.DatePickedTimeListener
import max.EndTimeChangedAdapter
import max.ErrorCode
import max.MeetingControl
import max.MeetingData
import max.MeetingUiHelper
import max.MeetingInfo
import max.PleaseWaitDialogFragment
import max.PpsStore
import max.PreferenceStore2
import max.RemoteServiceInterface2
import max.ScheduleMeetingClickListener
import max.StartTimeChangedAdapter
import max.TimeZonePickerDialog
import max.TimeProvider
import org.koin.core.component.get

/**
 * The activity is passed as the callback to requestCall and requestChange, and their outcome comes
 * back through onMeetingData or onError.
 */
class ScheduleMeetingActivity : ServiceBoundActivity(), TimeZonePickerDialog.TimeZoneDialogCallback,
    MeetingControl.ParticipantListener {

    companion object {
        @JvmField val logger: AppLog2 = AppLog2(ScheduleMeetingActivity::class.java)
    }

    // Local meeting information - these values set initially from onServiceConnected and updated if
    // edited on this screen.
    var meetingId: String? = null
    /**
     * Taken from the loaded meeting and passed back unchanged by buildMeeting. meetingId also
     * picks the path: null means a new meeting, anything else an update.
     */
    var originalMeetingNumber: String? = null
    /**
     * Holds the chosen start instant, set to the meeting's time zone. Its zone is what
     * buildMeeting stores as the meeting's time zone id.
     */
    @JvmField var startTimeCalendar: Calendar? = null
    /**
     * End instant, moved to the same zone as startTimeCalendar whenever onTimeZoneSelected runs.
     */
    @JvmField var endTimeCalendar: Calendar? = null
    /**
     * Set from the meeting in onServiceConnected, and audioOptionCell shows its label.
     */
    var audioOption: MeetingData.AudioOption? = null

    // UI elements
    var topicCell: SettingsView? = null
    var startTimeCell: SettingsView? = null
    var endTimeCell: SettingsView? = null
    var timeZoneCell: SettingsView? = null
    var hostVideoCell: CheckboxSettingsView? = null
    var participantsVideoCell: CheckboxSettingsView? = null
    /**
     * Its checked state decides whether passwordCell's value goes into the built meeting.
     */
    @JvmField var passwordRequiredCell: CheckboxSettingsView? = null
    var joinBeforeHostCell: CheckboxSettingsView? = null
    var waitingRoomCell: CheckboxSettingsView? = null
    var recurringCell: CheckboxSettingsView? = null
    var audioOptionCell: SettingsView? = null
    @JvmField var passwordCell: SettingsView? = null
    var usePmidCell: CheckboxSettingsView? = null
    var scheduleButton: Button? = null
    lateinit var toolbar: MaxToolbar

    // Progress dialog shown while the meeting is scheduled, and the state saved by the last instance
    lateinit var progressDialog: PleaseWaitDialogFragment
    /**
     * Kept from onCreate because onServiceConnected runs later and needs it to restore the meeting
     * being edited.
     */
    var savedInstanceState: Bundle? = null

    // Task processor that schedules Meetings
    var meetingProcessor: MeetingControl? = null
    /**
     * Both are created from the binder in onServiceConnected. Until then, onScheduleClicked treats
     * a null meetingProcessor as not ready.
     */
    var meetingScheduler: MeetingUiHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the screen contents, including the meeting password, out of
        // screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )

        setContentView(R.layout.activity_schedule_meeting)

        this.savedInstanceState = savedInstanceState

        toolbar = findViewById(R.id.schedule_meeting_toolbar)

        progressDialog = PleaseWaitDialogFragment()

        toolbar.setTitleFromResource(
            this, R.string.schedule_meeting_activity_title, MaxToolbar.NavigationButton.CLOSE
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Before the service connects the cells are still null, so buildMeeting returns null and
        // nothing is stored. The next instance then falls back to the intent extra or to new
        // defaults.
        val meeting = buildMeeting()
        if (meeting != null) {
            outState.putParcelable("meeting", meeting)
        }
    }

    override fun onServiceConnected(name: ComponentName?, getService: IBinder?) {
        super.onServiceConnected(name, getService)
        val binder = getService as? RemoteServiceInterface2
        run {
            meetingProcessor = binder!!.getMeetingControl()
            meetingScheduler = MeetingUiHelper(this, binder)

            // Fetch the meeting object to edit. Prefer savedInstanceState (the object edited
            // previously in this screen), but fall back to the intent extra (the object previously
            // saved to the database) or build a new one if that doesn't exist either.
            val meeting: MeetingData = if (savedInstanceState != null &&
                savedInstanceState!!.containsKey("meeting")
            ) {
                savedInstanceState!!.getParcelable<MeetingData>("meeting")!!
            } else if (intent != null && intent.hasExtra("meeting")) {
                intent.getParcelableExtra<MeetingData>("meeting")!!
            } else {
                val topic = getString(
                    R.string.schedule_meeting_topic_default,
                    binder.getAccountService().displayName,
                    get<BrandingUtils>().meetingName
                )

                // Schedule from next 15 minute interval for 1 hour length by default
                val startTimeCal = Calendar.getInstance()
                val minute = startTimeCal[Calendar.MINUTE]
                // Rounds up to the next quarter hour. A minute of 52 becomes 45 + 15 = 60, which
                // the lenient Calendar rolls into the next hour at :00. An exact quarter such as
                // :30 still moves forward, to :45.
                startTimeCal[Calendar.MINUTE] = minute - minute % 15 + 15
                startTimeCal[Calendar.SECOND] = 0
                val startTime = startTimeCal.timeInMillis
                val endTimeCal = Calendar.getInstance()
                val hour = endTimeCal[Calendar.HOUR_OF_DAY]
                val minute2 = endTimeCal[Calendar.MINUTE]
                // Same rounding, then one hour more. At 10:52 the minute becomes 60 and the hour
                // 11, which normalise to 12:00, one hour after the 11:00 start.
                endTimeCal[Calendar.MINUTE] = minute2 - minute2 % 15 + 15
                endTimeCal[Calendar.HOUR_OF_DAY] = hour + 1
                endTimeCal[Calendar.SECOND] = 0
                val endTime = endTimeCal.timeInMillis
                // These keys are the ones onScheduleClicked writes, so a new meeting starts with
                // the options used for the last scheduling.
                val joinBeforeHost = PreferenceStore2.getBoolean(
                    "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.JoinBeforeHost", true
                )
                val enableWaitingRoom = PreferenceStore2.getBoolean(
                    "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.WaitingRoom",
                    false
                )
                val hostVideoOff = PreferenceStore2.getBoolean(
                    "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.HostVideoOff",
                    true
                )
                val attendeeVideoOff = PreferenceStore2.getBoolean(
                    "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.ParticipantVideoOff",
                    true
                )
                val timezone = TimeZone.getDefault().id
                // The stored int is an ordinal written from audioOption.ordinal in
                // onScheduleClicked. Without a stored value, the constant at index 2 is used.
                val audioOption = MeetingData.AudioOption.values()[PreferenceStore2.getInt(
                    "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.AudioOption",
                    2
                )]
                // The arguments follow the same positional order as in buildMeeting. Id and
                // original number are null for a new meeting, and the tenth value, true here, is
                // the slot that buildMeeting fills from passwordRequiredCell.
                MeetingInfo(
                    null,
                    null,
                    topic,
                    startTime,
                    endTime,
                    joinBeforeHost,
                    enableWaitingRoom,
                    null,
                    null,
                    true,
                    hostVideoOff,
                    attendeeVideoOff,
                    timezone,
                    audioOption,
                    false,
                    false
                )
            }

            // Fill the associated UI fields for this meeting
            meetingId = meeting.id
            originalMeetingNumber = meeting.originalMeetingNumber

            scheduleButton = findViewById<Button>(R.id.schedule_button)
            // A meeting without an id is new, so the button reads Schedule; otherwise it reads
            // Update.
            scheduleButton!!.setText(
                if (meeting.id == null) R.string.schedule_meeting_button_schedule else R.string.schedule_meeting_button_update
            )
            topicCell = findViewById<SettingsView>(R.id.topic_cell)
            topicCell!!.value = meeting.topic
            // Each clickable cell gets a ScheduleMeetingClickListener for this activity with its
            // own integer code, 0 to 5 in this file.
            topicCell!!.setOnClickListener(ScheduleMeetingClickListener(this, 1))
            timeZoneCell = findViewById<SettingsView>(R.id.time_zone_cell)
            timeZoneCell!!.value = meeting.timeZoneId
            timeZoneCell!!.setOnClickListener(ScheduleMeetingClickListener(this, 5))

            // Set up date/time cells
            startTimeCell = findViewById(R.id.start_time_cell)
            val startTimeCal = Calendar.getInstance()
            startTimeCal.setTimeInMillis(meeting.startTime)
            // The instant comes from the meeting and the zone is then switched to the meeting's
            // zone. Field reads and formatting then show the wall-clock time in that zone without
            // moving the instant.
            startTimeCal.setTimeZone(TimeZone.getTimeZone(meeting.timeZoneId))
            startTimeCalendar = startTimeCal
            setupDateTimeCell(
                startTimeCell,
                startTimeCal,
                R.string.select_start_date_title,
                R.string.select_start_time_title,
                StartTimeChangedAdapter(this) as Function5<Int, Int, Int, Int, Int, Unit>
            )
            endTimeCell = findViewById(R.id.end_time_cell)
            val endTimeCal = Calendar.getInstance()
            endTimeCal.setTimeInMillis(meeting.endTime)
            endTimeCal.setTimeZone(TimeZone.getTimeZone(meeting.timeZoneId))
            endTimeCalendar = endTimeCal
            setupDateTimeCell(
                endTimeCell,
                endTimeCal,
                R.string.select_end_date_title,
                R.string.select_end_time_title,
                EndTimeChangedAdapter(this) as Function5<Int, Int, Int, Int, Int, Unit>
            )
            // The start, end and time zone cells are disabled while the meeting is recurring.
            setDateTimeCellsEnabled(!meeting.isRecurring)
            recurringCell = findViewById<CheckboxSettingsView>(R.id.recurring_cell)
            recurringCell!!.isChecked = meeting.isRecurring
            recurringCell!!.setOnClickListener(ScheduleMeetingClickListener(this, 4))
            hostVideoCell = findViewById(R.id.host_video_cell)
            participantsVideoCell = findViewById(R.id.participants_video_cell)
            joinBeforeHostCell = findViewById(R.id.join_before_host_cell)
            waitingRoomCell = findViewById(R.id.waiting_room_cell)
            usePmidCell = findViewById(R.id.use_pmid_cell)
            // The cells show video on, while the meeting stores video off, so both values are
            // inverted here, and buildMeeting inverts them back.
            hostVideoCell!!.isChecked = !meeting.isHostVideoOff
            participantsVideoCell!!.isChecked = !meeting.isAttendeeVideoOff
            joinBeforeHostCell!!.isChecked = meeting.canJoinBeforeHost()
            waitingRoomCell!!.isChecked = meeting.isWaitingRoomEnabled
            usePmidCell!!.isChecked = meeting.isUsePmiAsMeetingId
            // Set up the audio options
            audioOptionCell = findViewById(R.id.audio_option)
            audioOption = meeting.audioOption
            audioOptionCell!!.value = getString(audioOption!!.labelResId)
            audioOptionCell!!.setOnClickListener(ScheduleMeetingClickListener(this, 0))

            // Set up the password cells
            passwordCell = findViewById(R.id.meetingPassword)
            passwordRequiredCell =
                findViewById<CheckboxSettingsView>(R.id.meetingPasswordRequired)
            passwordRequiredCell!!.setOnClickListener(ScheduleMeetingClickListener(this, 2))
            passwordCell!!.setOnClickListener(ScheduleMeetingClickListener(this, 3))
            passwordRequiredCell!!.isChecked = meeting.hasPassword()
            // The password value is shown only when a password is required.
            passwordCell!!.visibility = if (meeting.hasPassword()) View.VISIBLE else View.GONE

            // A stored non-empty password means the meeting was saved before, so that password is
            // kept instead of a new one being generated.
            if (meeting.password != null && meeting.password!!.isNotEmpty()) {
                logger.info("This is an existing scheduled meeting so show the existing password in the UI")
                setPasswordValue(meeting.password)
                scheduleButton!!.isEnabled = true
            } else {
                logger.info("This is a new scheduled meeting so create a random 6 digit password as the default")
                // nextInt(999999) gives 0 to 999998, and %06d pads with leading zeros, so 42 shows
                // as 000042.
                val randomPassword = String.format(Locale.getDefault(), "%06d", SecureRandom().nextInt(999999))
                passwordCell!!.value = randomPassword
                val ppsData = get<PpsStore>().getOrLoadPpsData()
                // When the PPS data isn't loaded, or doesn't require passwords by default, the
                // generated password stays in passwordCell. The required box is cleared and the
                // cell hidden, so buildMeeting sends no password.
                if (ppsData == null || !ppsData.requirePasswordByDefaultForScheduledMeetings) {
                    logger.info("Password is not required by default so uncheck the required setting")
                    passwordRequiredCell!!.isChecked = false
                    passwordCell!!.visibility = View.GONE
                }

                scheduleButton!!.isEnabled = true
            }
        }
    }

    override fun onError(error: ErrorCode) {
        // A result that arrives after finish() is only logged, so the dialog and UI of a closing
        // activity are left alone.
        if (!isFinishing) {
            logger.info("Failed to schedule/edit meeting: $error")
            progressDialog.dismiss()
            // runOnUiThread runs the ActionRunnable at once when already on the UI thread and
            // posts it otherwise.
            runOnUiThread(ActionRunnable(this, error))
        } else {
            logger.info("Ignore onFailure because Activity already finishing: $error")
        }
    }

    override fun onMeetingData(meeting: MeetingData?) {
        if (isFinishing) {
            logger.info("Ignore onSuccess - Activity already finishing")
        } else {
            logger.info("Success")
            progressDialog.dismiss()
            // meetingId == null tells the helper whether the meeting was new rather than updated.
            // The meeting must be non-null here.
            meetingScheduler!!.shareMeetingInvite(meeting!!, meetingId == null)
            finish()
        }
    }

    override fun onBackPressed() {
        logger.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    fun onScheduleClicked(view: View) {
        // A non-recurring meeting must not start before the current time
        if (!recurringCell!!.isChecked) {
            val startTimeInMillis = startTimeCalendar!!.timeInMillis
            val dateInTimezone = Calendar.getInstance(startTimeCalendar!!.timeZone)
            dateInTimezone.setTimeInMillis(startTimeInMillis)

            val currentDateInDefaultTimezone =
                Calendar.getInstance(TimeZone.getDefault())
            val timeProvider = DateRangeFormatter.INSTANCE.get<TimeProvider>()
            // The current time comes from TimeProvider rather than the system clock directly.
            currentDateInDefaultTimezone.setTimeInMillis(timeProvider.currentTimeMillis())

            // Calendar.before compares instants in milliseconds, so the two calendars' different
            // zones don't change the result. For example, a start one minute before the provider's
            // current time is rejected in any zone.
            if (dateInTimezone.before(currentDateInDefaultTimezone)) {
                logger.logUserAction("Warn can't schedule non-recurring meeting in the past")
                ErrorCode.START_DATE_IN_THE_PAST.showErrorToast(this)
                return
            }
        }

        // Scheduling needs both the meeting processor and an enabled NetworkStatus. Otherwise only
        // a toast is shown.
        if (meetingProcessor != null && get<NetworkStatus>().isConnected) {
            progressDialog.show(supportFragmentManager, "")
            // Disabling the tapped button blocks a second request while the first is pending. On
            // success, onMeetingData finishes the activity.
            view.isEnabled = false

            // meetingProcessor is set only in onServiceConnected, in the same block that finds
            // every cell and sets both calendars, so buildMeeting does not return null here.
            val meeting: MeetingData? = buildMeeting()
            // These values become the defaults that onServiceConnected reads for the next new
            // meeting.
            PreferenceStore2.putBoolean(
                "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.HostVideoOff",
                meeting!!.isHostVideoOff
            )
            PreferenceStore2.putBoolean(
                "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.ParticipantVideoOff",
                meeting.isAttendeeVideoOff
            )
            PreferenceStore2.putInt(
                "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.AudioOption",
                meeting.audioOption!!.ordinal
            )
            PreferenceStore2.putBoolean(
                "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.JoinBeforeHost",
                meeting.canJoinBeforeHost()
            )
            PreferenceStore2.putBoolean(
                "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.WaitingRoom",
                meeting.isWaitingRoomEnabled
            )

            // No id means the meeting doesn't exist yet, so it is created with requestCall.
            // Otherwise the existing one is changed with requestChange.
            if (meeting.id == null) {
                logger.logUserAction("Clicked Schedule Meeting")
                get<AnalyticsTracker>().trackEventWithData(
                    "User Scheduled Meeting",
                    "Password required to join",
                    passwordRequiredCell!!.isChecked
                )
                meetingProcessor!!.requestCall(meeting, this)
            } else {
                logger.logUserAction("Clicked Update Meeting")
                get<AnalyticsTracker>().trackEventWithData(
                    "User Edited Scheduled Meeting",
                    "Password required to join",
                    passwordRequiredCell!!.isChecked
                )
                meetingProcessor!!.requestChange(meeting, this)
            }
        } else {
            ErrorCode.MEETING_PROCESSOR_IS_NULL.showErrorToast(this)
        }
    }

    // TimeZoneDialogCallback
    override fun onTimeZoneSelected(timezone: TimeZone) {
        // Both calendars get the new zone and both cells are formatted again. buildMeeting later
        // stores the zone id of startTimeCalendar.
        timeZoneCell!!.value = timezone!!.id
        DateRangeFormatter.INSTANCE.applyTimeZone(startTimeCalendar!!, timezone)
        DateRangeFormatter.INSTANCE.applyTimeZone(endTimeCalendar!!, timezone)
        refreshDateTimeCells()
    }

    /**
     * Opens a date picker preselected on the calendar's date. DatePickedTimeListener carries on
     * after a date is confirmed.
     */
    class DateTimeClickListener(
        val dateTitleResId: Int,
        val calendar: Calendar?,
        activity: ScheduleMeetingActivity,
        timeTitleResId: Int,
        listener: Function5<Int, Int, Int, Int, Int, Unit>
    ) : View.OnClickListener {
        /**
         * These are kept so that DatePickedTimeListener, which receives this listener after a date
         * is confirmed, can reach the activity, the time title and the callback.
         */
        val activity: ScheduleMeetingActivity
        val listener: Function5<Int, Int, Int, Int, Int, Unit>
        val timeTitleResId: Int

        override fun onClick(view: View) {
            // In a zone at UTC+2 with no DST, 01:00 local is 23:00 UTC on the previous day. Adding
            // the 2 hours of offset gives 01:00 UTC on the local day, and the picker shows that
            // day.
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(dateTitleResId)
                // The picker's selection is the day's UTC midnight, so the calendar's wall-clock
                // time is given as if in UTC: the picker then shows the calendar's own date.
                .setSelection(calendar!!.let { it.timeInMillis + it.get(Calendar.ZONE_OFFSET) + it.get(Calendar.DST_OFFSET) })
                .build()
            datePicker.addOnPositiveButtonClickListener(DatePickedTimeListener(activity, datePicker, this))
            // The picker is attached to the activity's fragment manager, so it is shown over this
            // screen.
            datePicker.show(activity.supportFragmentManager, "ScheduleMeetingActivity")
        }

        init {
            this.activity = activity
            this.listener = listener
            this.timeTitleResId = timeTitleResId
        }
    }

    fun setupDateTimeCell(
        cell: SettingsView?,
        calendar: Calendar?,
        dateTitleResId: Int,
        timeTitleResId: Int,
        listener: Function5<Int, Int, Int, Int, Int, Unit>
    ) {
        // The cell first shows the current value. Its listener holds the same Calendar object that
        // startTimeCalendar or endTimeCalendar refers to.
        cell!!.value = formatDateTime(calendar)
        cell.setOnClickListener(
            DateTimeClickListener(dateTitleResId, calendar, this, timeTitleResId,
                listener)
        )
    }

    fun formatDateTime(calendar: Calendar?): String {
        // Formats the instant in the calendar's own zone, not the device zone, so the cells match
        // the meeting's time zone.
        return DateRangeFormatter.INSTANCE.formatDateRangeWithZone(
            this, calendar!!.timeZone, calendar.timeInMillis, false
        )
    }

    fun buildMeeting(): MeetingData? {
        // Returns null until onServiceConnected has found the cells and set both calendars.
        return if (topicCell != null && startTimeCalendar != null && endTimeCalendar != null && joinBeforeHostCell != null && waitingRoomCell != null && passwordCell != null && hostVideoCell != null && participantsVideoCell != null && usePmidCell != null
        ) {
            // When the required box is unchecked, the password is dropped even if passwordCell
            // still holds one.
            val password: String? = if (passwordRequiredCell!!.isChecked) {
                passwordCell!!.value
            } else {
                null
            }
            MeetingInfo(
                meetingId,
                originalMeetingNumber,
                topicCell!!.value,
                startTimeCalendar!!.timeInMillis,
                endTimeCalendar!!.timeInMillis,
                joinBeforeHostCell!!.isChecked,
                waitingRoomCell!!.isChecked,
                password,
                null,
                passwordRequiredCell!!.isChecked,
                !hostVideoCell!!.isChecked,
                !participantsVideoCell!!.isChecked,
                startTimeCalendar!!.timeZone.id,
                audioOption!!,
                recurringCell!!.isChecked,
                usePmidCell!!.isChecked
            )
        } else null
    }

    fun setPasswordValue(password: String?) {
        passwordCell!!.value = password
    }

    fun setDateTimeCellsEnabled(enabled: Boolean) {
        // The same enabled flag applies to the start, end and time zone cells.
        startTimeCell!!.applyEnabledState(true, enabled)
        endTimeCell!!.applyEnabledState(true, enabled)
        timeZoneCell!!.applyEnabledState(true, enabled)
    }

    fun refreshDateTimeCells() {
        // Called after a zone change, so both cells show their times in the new zone.
        startTimeCell!!.value = formatDateTime(startTimeCalendar)
        endTimeCell!!.value = formatDateTime(endTimeCalendar)
    }
}
