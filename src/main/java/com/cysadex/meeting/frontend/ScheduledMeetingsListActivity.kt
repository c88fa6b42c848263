/*
 * Shows the user's scheduled meetings in a RecyclerView, grouped under date headers, and lets the
 * user start, edit, invite to or delete a meeting from a context menu. The list first comes from
 * the saved instance state or the launching intent. buildListItems turns it into a flat list of
 * DateItem and MeetingItem entries, and MeetingsAdapter renders that list and switches between it
 * and the empty view. When the bound service connects, onServiceConnected stores the
 * MeetingControl and a MeetingUiHelper and calls refresh, which asks the service for a new list
 * and rebuilds the adapter items. onRestart also calls refresh.
 */
package com.cysadex.meeting.frontend

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.text.format.DateUtils
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R

import java.util.Calendar
import java.util.TimeZone
import java.util.TreeMap

import max.AnalyticsTracker
import max.AppLog2
import max.ActionRunnable2
import max.CallGroupMembersClickListener
import max.ContactClickListener
import max.DateRangeFormatter
import max.DeleteMeetingCallback
import max.ErrorCode
import max.MeetingControl
import max.MeetingData
import max.MeetingUiHelper
import max.MeetingOrderComparator
import max.NetworkStatus
import max.RefreshListener
import max.RemoteServiceInterface2
import max.ServiceBoundActivity
import max.TouchFeedbackListener

import org.koin.core.component.get

/**
 * An activity that lists all the scheduled meetings organised by date.
 */
class ScheduledMeetingsListActivity : ServiceBoundActivity() {

    /**
     * Shown in place of the list whenever the adapter has no items; MeetingsAdapter.setItems
     * toggles the visibility of the two views together.
     */
    private lateinit var emptyView: TextView
    private lateinit var recyclerView: RecyclerView

    private lateinit var adapter: MeetingsAdapter

    /**
     * Assigned in onCreate and replaced on each successful refresh. It is what onSaveInstanceState
     * writes out, so a recreated activity starts from the latest list.
     */
    private lateinit var meetings: ArrayList<MeetingData>

    /**
     * Stays null until onServiceConnected runs; refresh and the invite and delete menu actions
     * check it before use.
     */
    private var meetingService: MeetingControl? = null

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Created in onServiceConnected from the bound remote service; startMeeting shows an error
     * toast while it is still null.
     */
    private var meetingJoiner: MeetingUiHelper? = null

    // Have a local reference to the view so we can access it in the context menu
    private var contextView: View? = null

    /**
     * One entry of the flattened list; the type value picks the view type, so each subclass maps
     * to exactly one ItemTypes constant.
     */
    private sealed class ListItem(val type: ItemTypes) {
        /**
         * dateMillis is local midnight of the day being headed, or -1 for the header above
         * recurring meetings; the activity reference is used to load strings when binding.
         */
        class DateItem(val dateMillis: Long, val activity: ScheduledMeetingsListActivity) : ListItem(ItemTypes.DATE)
        class MeetingItem(val meeting: MeetingData) : ListItem(ItemTypes.MEETING)
    }

    private inner class MeetingsAdapter : RecyclerView.Adapter<ViewHolder>() {
        private var items: List<ListItem> = emptyList()

        /**
         * Replaces the whole list and redraws every row, then shows the recycler view only when
         * there is at least one item.
         */
        fun setItems(newItems: List<ListItem>) {
            items = newItems
            notifyDataSetChanged()

            if (items.isNotEmpty()) {
                emptyView.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
        }

        override fun getItemCount() = items.size

        /**
         * The enum ordinal is the view type, and onCreateViewHolder and onBindViewHolder turn it
         * back into the enum with values(), so both sides stay consistent whatever order the
         * constants have.
         */
        override fun getItemViewType(position: Int) = items[position].type.ordinal

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]

            val itemType = ItemTypes.values()[getItemViewType(position)]
            when (itemType) {
                ItemTypes.MEETING -> {
                    // The holder is bound here so the context menu can later read the meeting back
                    // from the row.
                    val meetingHolder = (holder as? MeetingViewHolder)!!
                    val meetingItem = item as ListItem.MeetingItem
                    val meeting = meetingItem.meeting
                    meetingHolder.meeting = meeting
                    meetingHolder.topicView.text = meeting.topic
                    val meetingId = meeting.id!!
                    // Splits the id into three groups: 3 characters, then the middle, then the
                    // last 4 (or everything after the sixth character when the id is shorter than
                    // 10). For "1234567890" this gives "123 456 7890", and for "12345678901" it
                    // gives "123 4567 8901". The id must have at least six characters for these
                    // substrings to stay in range.
                    meetingHolder.idView.text = getString(R.string.scheduled_meetings_id, meetingId.substring(0, 3) + " " +
                        meetingId.substring(3, kotlin.math.max(6, meetingId.length - 4)) + " " + meetingId.substring(kotlin.math.max(6, meetingId.length - 4)))

                    val isRecurring = meeting.isRecurring()
                    // Recurring meetings have no single fixed time, so the row shows the recurring
                    // icon in place of the start and end times.
                    meetingHolder.startEndTimeContainer.visibility = if (isRecurring) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    meetingHolder.recurringIcon.visibility = if (isRecurring) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // Times are formatted in the device's current default time zone; the same text
                    // is reused for the accessibility description.
                    val formattedStartTime = DateRangeFormatter.INSTANCE.formatTime(this@ScheduledMeetingsListActivity, TimeZone.getDefault(), meeting.startTime)
                    meetingHolder.startTimeView.text = formattedStartTime
                    meetingHolder.startTimeView.contentDescription = getString(R.string.scheduled_meeting_starts_at_text_contdesc, formattedStartTime)

                    val formattedEndTime = DateRangeFormatter.INSTANCE.formatTime(this@ScheduledMeetingsListActivity, TimeZone.getDefault(), meeting.endTime)
                    meetingHolder.endTimeView.text = formattedEndTime
                    meetingHolder.endTimeView.contentDescription = getString(R.string.scheduled_meeting_ends_at_text_contdesc, formattedEndTime)

                    // The start button is offered only for recurring meetings and for meetings
                    // whose start falls on the current day in the default time zone.
                    meetingHolder.startButton.visibility = if (isRecurring || DateRangeFormatter.INSTANCE.isSameDay(meeting.startTime, TimeZone.getDefault())) {
                            View.VISIBLE
                        } else {
                            View.GONE
                    }

                    meetingHolder.startButton.setOnClickListener(ContactClickListener(this@ScheduledMeetingsListActivity, meetingHolder))
                }
                ItemTypes.DATE -> {
                    val dateItem = item as ListItem.DateItem
                    // Matches the -1 sentinel that buildListItems gives the recurring group; any
                    // other value is a real midnight timestamp.
                    val dateString = when (-1L) {
                        dateItem.dateMillis -> dateItem.activity.getString(R.string.scheduled_meetings_date_recurring)
                        else -> {
                           val tz = TimeZone.getDefault()

                            val date = dateItem.dateMillis
                            when {
                                DateRangeFormatter.INSTANCE.isSameDay(date, tz) -> dateItem.activity.getString(R.string.today)
                                // Subtracting one day and then testing for today identifies
                                // tomorrow. For example, a header for the day after today, minus
                                // 24 hours, lands on today.
                                DateRangeFormatter.INSTANCE.isSameDay(date - DateUtils.DAY_IN_MILLIS, tz) -> dateItem.activity.getString(R.string.tomorrow)
                                else -> DateRangeFormatter.INSTANCE.formatDateRangeFull(dateItem.activity, tz, date, false, DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE)
                            }
                        }
                    }

                    val dateHeader = (holder as? DateViewHolder)!!
                    dateHeader.dateText.text = dateString

                    // Hide the top line for the first item
                    if (position == 0) {
                        dateHeader.divider.visibility = View.GONE
                    } else {
                        dateHeader.divider.visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemType = ItemTypes.values()[viewType]
            val holder = when (itemType) {
                ItemTypes.MEETING -> {
                    // Meeting rows store their holder in the view tag and are registered for a
                    // context menu, so a long press reaches onCreateContextMenu with a view whose
                    // tag is this holder.
                    val view = layoutInflater.inflate(R.layout.scheduled_meetings_list_item, parent, false)
                    MeetingViewHolder(view).also {
                        view.tag = it
                        registerForContextMenu(view)

                        val touchListener = TouchFeedbackListener()
                        view.setOnTouchListener(touchListener)

                        view.setOnClickListener(touchListener)
                    }
                }
                ItemTypes.DATE -> {
                    val view = layoutInflater.inflate(R.layout.scheduled_meetings_date_header, parent, false)
                    DateViewHolder(view).also {
                        // Date headers also carry their holder as a tag but are not registered for
                        // a context menu.
                        view.tag = it
                    }
                }
            }

            return holder
        }
    }

    private enum class ItemTypes {
        DATE,
        MEETING
    }

    private class DateViewHolder(view: View) : ViewHolder(view) {
        val dateText = itemView.findViewById<TextView>(R.id.date_string)
        val divider = itemView.findViewById<View>(R.id.schedule_meeting_header_horizontal_divider)
    }

    inner class MeetingViewHolder(view: View) : ViewHolder(view) {
        val topicView = itemView.findViewById<TextView>(R.id.meeting_topic)
        val idView = itemView.findViewById<TextView>(R.id.meeting_id)
        val startTimeView = itemView.findViewById<TextView>(R.id.start_time)
        val endTimeView = itemView.findViewById<TextView>(R.id.end_time)
        /**
         * Filled in by onBindViewHolder and read by the context menu callbacks; it stays null
         * until the row is first bound.
         */
        var meeting: MeetingData? = null
        val startButton = itemView.findViewById<Button>(R.id.start_button)
        val startEndTimeContainer = itemView.findViewById<RelativeLayout>(R.id.start_end_time_container)
        val recurringIcon = itemView.findViewById<ImageView>(R.id.recurring_meeting_icon)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheduled_meetings_list)

        // The saved state takes priority over the intent, so a recreated activity keeps the last
        // refreshed list and not the original extra. The key matches the one used in
        // onSaveInstanceState. Starting the activity without either source throws.
        meetings = when {
            savedInstanceState != null && savedInstanceState.containsKey("scheduled meetings") ->
                savedInstanceState.getParcelableArrayList<MeetingData>("scheduled meetings")!!
            intent.hasExtra("scheduled meetings") ->
                intent.getParcelableArrayListExtra<MeetingData>("scheduled meetings")!!
            else ->
                throw IllegalArgumentException("Scheduled meetings extra not included")
        }

        emptyView = findViewById(R.id.empty_view)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MeetingsAdapter()
        adapter.setItems(buildListItems(meetings))
        recyclerView.adapter = adapter

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        // The activity is passed to RefreshListener, which receives it as its context.
        swipeRefreshLayout.setOnRefreshListener(RefreshListener(this))

        val toolbar = findViewById<MaxToolbar>(R.id.activity_upcoming_meetings_toolbar)
        toolbar.setTitleFromResource(this, R.string.scheduled_meetings_activity_title)
    }

    /**
     * With no service bound yet, this only clears the spinner. onServiceConnected calls refresh
     * again once the service is available.
     */
    fun refresh() {
        logger.info("Refresh list of scheduled meetings")
        val service = meetingService
        if (service != null) {
            swipeRefreshLayout.isRefreshing = true
            service.registerListener(object : MeetingControl.ListListener {
                override fun onError(errorCode: ErrorCode) {
                    logger.info("Failed to refresh meetings list: $errorCode")
                    runOnUiThread(ActionRunnable2(this@ScheduledMeetingsListActivity))
                }

                override fun onMeetingList(meetings: ArrayList<MeetingData>) {
                    // Replacing the field as well as the adapter items keeps the saved instance
                    // state in step with what is displayed.
                    this@ScheduledMeetingsListActivity.meetings = meetings
                    adapter.setItems(buildListItems(meetings))
                    swipeRefreshLayout.isRefreshing = false
                }
            })
        } else {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Sorts the given list in place, so the activity's own meetings list is reordered too.
     * Non-recurring meetings are bucketed by local midnight in a TreeMap, so date groups come out
     * in ascending order and each group keeps the comparator's order. Recurring meetings follow
     * under one header with key -1. For example, if the sorted input is A (Mon 09:00), C (Mon
     * 15:00), B (Tue 10:00) and R (recurring), the result is [Mon, A, C, Tue, B, -1, R].
     */
    private fun buildListItems(entries: MutableList<MeetingData>): List<ListItem> {
        // Sorts the given list in place.
        entries.sortWith(MeetingOrderComparator.INSTANCE)

        // Group the meetings by date, adding any that are on the same day to a list.
        val grouped = TreeMap<Long, MutableList<MeetingData>>()
        val repeatingMeetings = mutableListOf<MeetingData>()

        for (meeting in entries) {
            if (!meeting.isRecurring()) {
                // For each meeting, set its start date to midnight
                // For recurring meetings the dates are not fully specified, so don't bucket them by date.
                val date = Calendar.getInstance()
                // Clearing the time fields in the device's default Calendar gives the same key for
                // every meeting starting that local day.
                date.timeInMillis = meeting.startTime
                date[Calendar.HOUR_OF_DAY] = 0
                date[Calendar.MINUTE] = 0
                date[Calendar.SECOND] = 0
                date[Calendar.MILLISECOND] = 0
                val key = date.timeInMillis
                grouped.getOrPut(key) { mutableListOf() }.add(meeting)
            } else {
                // Recurring meetings get added last.
                repeatingMeetings += meeting
            }
        }

        // Now flatten the map into a list containing a DateItem for the date and MeetingItems for its meetings
        val meetingItems = mutableListOf<ListItem>()
        for (date in grouped.keys) {
            meetingItems.add(ListItem.DateItem(date, this))
            grouped[date]!!.forEach { meetingItems.add(ListItem.MeetingItem(it)) }
        }

        // The recurring header is added only if at least one recurring meeting exists, so no empty
        // group appears.
        if (repeatingMeetings.isNotEmpty()) {
            meetingItems.add(ListItem.DateItem(-1L, this))
            repeatingMeetings.forEach { meetingItems.add(ListItem.MeetingItem(it)) }
        }

        return meetingItems
    }

    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Stored so that onContextItemSelected, which receives only the menu item, can find the
        // long-pressed row.
        contextView = view
        menuInflater.inflate(R.menu.scheduled_meeting_context_menu, menu)

        val viewHolder = contextView!!.tag as MeetingViewHolder
        val meeting = viewHolder.meeting!!
        menu.setHeaderTitle(meeting.topic)
    }

    override fun onBackPressed() {
        logger.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    /** Starts the meeting whose join button was clicked. */
    fun joinMeetingClicked(meetingId: String?) = startMeeting(meetingId)

    /**
     * Reports a meeting in progress when the service's current control says it is recording.
     * Otherwise, unless joining is blocked, it records an analytics event and passes the id to the
     * active control if the network is connected. If the control is missing or the network is
     * down, it shows an error toast instead.
     */
    private fun startMeeting(meetingId: String?) {
        val joiner = meetingJoiner
        if (joiner != null) {
            val control = joiner.remoteService.getMeetingControl()
            val inProgress = control != null && control.isRecording()
            if (inProgress) {
                joiner.errorNotifier.show(R.string.meeting_error_meeting_in_progress)
            }
            if (!inProgress && !joiner.isJoinBlocked()) {
                joiner.get<AnalyticsTracker>().trackEventWithData("User Joined Meeting", "From", "Upcoming Meetings")
                val activeControl = joiner.remoteService.getMeetingControl()
                if (activeControl != null && joiner.get<NetworkStatus>().isConnected) {
                    activeControl.removeParticipant(meetingId)
                } else {
                    ErrorCode.MEETING_PROCESSOR_IS_NULL.showErrorToast(joiner.context)
                }
            }
        } else {
            ErrorCode.UNKNOWN.showErrorToast(this)
        }
    }

    /**
     * Acts on the row saved by onCreateContextMenu and returns true for every item, handled or
     * not.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val viewHolder = contextView!!.tag as MeetingViewHolder
        val meeting = viewHolder.meeting!!
        val meetingId = meeting.id

        var participant: MeetingData? = null

        when (item.itemId) {
            R.id.start, R.id.edit, R.id.invite, R.id.delete -> {
                when (item.itemId) {
                    R.id.start -> {
                        logger.logUserAction("Clicked 'Start Meeting'")
                        startMeeting(meetingId)
                    }
                    R.id.edit -> {
                        logger.logUserAction("Clicked 'Edit Meeting")
                        val intent = Intent(this, ScheduleMeetingActivity::class.java)
                        intent.putExtra("meeting", meeting)
                        startActivity(intent)
                    }
                    R.id.invite -> {
                        logger.logUserAction("Clicked 'Invite Participants'")

                        participant = meetingService?.getParticipant(meetingId)
                        if (participant != null) {
                            meetingJoiner!!.shareMeetingInvite(participant, false)
                        } else {
                            ErrorCode.UNKNOWN.showErrorToast(this)
                        }
                    }
                    R.id.delete -> {
                        logger.logUserAction("Clicked 'Delete scheduled meeting'")
                        // Recurring meetings are deleted by their originalMeetingNumber, and
                        // single meetings by their own id.
                        val idToDelete = if (meeting.isRecurring()) meeting.originalMeetingNumber else meeting.id
                        get<AnalyticsTracker>().trackEvent("User Deleted Scheduled Meeting")

                        val service = meetingService
                        if (service != null) {
                            // The spinner is turned on before the request. The
                            // DeleteMeetingCallback it is given receives the activity.
                            swipeRefreshLayout.isRefreshing = true
                            service.subscribe(idToDelete, DeleteMeetingCallback(this))
                        } else {
                            ErrorCode.UNKNOWN.showErrorToast(this)
                        }
                    }
                }
                return true
            }
        }

        return true
    }

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        super.onServiceConnected(name, binder)

        // The binder is expected to implement RemoteServiceInterface2; any other binder makes this
        // line throw.
        val remoteService = (binder as? RemoteServiceInterface2)!!
        meetingService = remoteService.getMeetingControl()
        // Both fields are set before refresh runs, because refresh and startMeeting read them.
        meetingJoiner = MeetingUiHelper(this, remoteService)

        // Load the list of scheduled meetings.
        refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate looks for first, so the list survives recreation.
        outState.putParcelableArrayList("scheduled meetings", meetings)
    }

    override fun onRestart() {
        super.onRestart()
        // When we restart look for any changes that have been made to the meeting list.
        refresh()
    }

    companion object {
        /**
         * Shared by every instance of the activity; the adapter and callbacks reach it through the
         * outer class.
         */
        private val logger = AppLog2(ScheduledMeetingsListActivity::class.java)
    }
}
