/*
 * Drives the meeting actions of one activity: starting a meeting, inviting a contact, group chat
 * or group contact, and sharing a scheduled meeting by email, calendar or clipboard. Each start
 * path first runs the same gates in order (a call in progress, a locked current meeting, then a
 * missing chat sign-in) and stops at the first one that shows a toast or dialog. Once the gates
 * pass, it records an analytics event and opens the invite participants screen, with any
 * recipients pre-selected. Meeting state is read fresh on each call from the binder's
 * getPowerManager() result and is never cached. Invite text and meeting URLs are built from the
 * branding's dial-in numbers, the stored display name and the vanity URL.
 */
package max

import com.cysadex.meeting.frontend.ScheduledMeetingsListActivity
import max.Recipient
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import com.cysadex.engine.AppService
import android.content.Intent
import android.content.pm.LabeledIntent
import android.net.Uri
import android.provider.CalendarContract
import android.text.format.DateUtils
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.meeting.frontend.CopyToClipboardActivity
import com.cysadex.meeting.frontend.InviteMeetingParticipantsActivity
import com.cysadex.pjsip.PJSUA
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone

/**
 * Every dialog, toast and screen started here uses this activity as its context, and the bound
 * service supplies the account service and the meeting state object.
 */
class MeetingUiHelper(
    @JvmField val activity: Activity,
    private val binder: RemoteServiceInterface2
) : KoinComponent {
    /**
     * Coroutines from startMeeting(groupContact) and verifySecureConnection start on the main
     * thread, so the dialogs they show are created on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val toaster = ActionDispatcher(activity)
    /**
     * Read once when the helper is built, and used later only to look up the host display name.
     */
    private val sessionManager: AccountService = binder.getAccountService()
    val meetingInfo: BrandingUtils by inject()
    private val featureFlags: CosSettings by inject()
    private val chatManager: GroupChatRepository by inject()
    private val callStateProvider: NativeTelephony by inject()
    private val dispatchers: CoroutineDispatchers by inject()
    private val meetingService: GroupContactManager by inject()
    /** The bound service, for screens that use its meeting control directly. */
    val remoteService: RemoteServiceInterface2 get() = binder

    /** Shows this helper's toasts, on its activity. */
    val errorNotifier: ActionDispatcher get() = toaster

    /**
     * The activity itself, exposed as a plain Context.
     */
    val context: Context get() = activity

    /** True when a call in progress blocks joining; the reason is already shown to the user. */
    fun isJoinBlocked(): Boolean = checkInCallBlocked()

    /**
     * Needs both the meeting flag and the IM flag, so turning chat off also hides scheduling and
     * chat invites.
     */
    fun isSchedulingEnabled(): Boolean {
        return featureFlags.isMeetingAllowed && featureFlags.isIMAllowed
    }

    /** Whether a chat's participants can be invited to a meeting: the meetings feature is on. */
    fun canInviteToMeeting(): Boolean = isSchedulingEnabled()

    /**
     * Build the text of the email that the host should send to invite people
     * to the meeting.
     */
    fun buildInviteEmailBody(meeting: MeetingData): String {
        // Assigned exactly once in either branch below, which lets it stay a val.
        val meetingDetails: String
        val hostDisplayName = this.hostDisplayName
        val brand = meetingInfo.brand
        val hostText = if (hostDisplayName != null) {
            activity.getString(R.string.meeting_email_body_scheduled_named_host, hostDisplayName, brand)
        } else {
            activity.getString(R.string.meeting_email_body_scheduled_unnamed_host, brand)
        }
        // A recurring meeting has no single start time to print, so only its topic goes into the
        // details text.
        if (!meeting.isRecurring()) {
            // Date, time and zone name are all rendered in the meeting's own zone, not in the
            // device's zone.
            val displayTimeZone = TimeZone.getTimeZone(meeting.getTimeZoneId())
            val startTime = meeting.getStartTime()
            // formatDateRange writes into this formatter. With equal start and end times the
            // result is one point in time, shown with date, time and year.
            val formatter = Formatter(StringBuilder(50), Locale.getDefault())
            val displayTime = DateUtils.formatDateRange(
                activity,
                formatter,
                startTime,
                startTime,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR,
                displayTimeZone.id
            ).toString()
            formatter.close()
            // Passes the daylight flag for the start instant, so a summer meeting gets the summer
            // short name of its zone.
            val displayTimeZoneName = displayTimeZone.getDisplayName(
                displayTimeZone.inDaylightTime(Date(startTime)),
                TimeZone.SHORT
            )
            val meetingDetailsText = displayTime +
                    " " + displayTimeZoneName
            meetingDetails =
                activity.getString(R.string.meeting_email_body_scheduled_details_not_recurring, meeting.getTopic(), meetingDetailsText)
        } else {
            meetingDetails =
                activity.getString(R.string.meeting_email_body_scheduled_details_recurring, meeting.getTopic())
        }
        val bodyText = hostText + meetingDetails
        val password = meeting.getPassword()
        // The link carries getUrlPassword() while the text shows getPassword(). When the password
        // is null or empty, the link has no password part and no password line is added.
        val bodyTextWithJoinDetails =
                bodyText + if (password == null || password.length == 0) {
                    activity.getString(R.string.meeting_email_body_url_without_password, buildMeetingUrl(meeting.getId(), null))
                } else {
                    activity.getString(
                        R.string.meeting_email_body_url_with_password, buildMeetingUrl(meeting.getId(), meeting.getUrlPassword()),
                        password
                    )
                }
        // The phone section is added only when at least one non-empty dial-in number exists.
        val dialInNumbers = getDialInNumbers()
        if (dialInNumbers.length > 0) {
            val dialInName = activity.getString(R.string.meeting_email_body_phone)
            // Splits the meeting id into three groups for reading aloud. For a 10-character id
            // "1234567890", length - 4 = 6, so the groups are "123 456 7890". For 11 characters,
            // length - 4 = 7, so the groups are "123 4567 8901". An id shorter than six characters
            // makes substring throw.
            val id = meeting.getId()!!
            val pinPart1 = id.substring(0, 3)
            val pinPart2 = id.substring(3, Math.max(6, id.length - 4))
            val pinPart3 = id.substring(Math.max(6, id.length - 4))
            val prettyPrintedPin = "$pinPart1 $pinPart2 $pinPart3"
            // The phone string resource is used as a format pattern, filled with the joined
            // numbers and then the grouped pin.
            return bodyTextWithJoinDetails + String.format(
                dialInName,
                dialInNumbers,
                prettyPrintedPin
            )
        } else {
            return bodyTextWithJoinDetails
        }
    }

    /**
     * Sends one contact or group chat to the invite screen. The shared gates run first, and then a
     * check matched to the kind of address can stop the flow with a warning dialog.
     */
    fun addParticipantToMeeting(inviteeName: String, inviteeAddress: String?, meetingRegion: String) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Inviting [ ${inviteeName} ] to the current meeting")
        }
        val meetingProcessor = binder.getAppContextWrapper().getPowerManager()
        // The order matters: short-circuiting means at most one of the in-call toast, locked
        // dialog or chat dialog appears per attempt.
        if (!checkInCallBlocked() && !showLockedMeetingDialog() && !showChatConnectionError()) {
            if (meetingProcessor == null) {
                ErrorCode.MEETING_PROCESSOR_IS_NULL.showErrorToast(activity)
                return
            }
            val networkStatus = get<NetworkStatus>()
            // Without a network connection the flow ends with the same error toast as a missing
            // meeting state object.
            if (!networkStatus.isConnected) {
                ErrorCode.MEETING_PROCESSOR_IS_NULL.showErrorToast(activity)
                return
            }
            // The address is hashed before logging so that the raw value never reaches the log.
            LOGGER.debug("Invitee address: ${PiiRedactor.instance.hash(inviteeAddress)}")
            // Only a group chat address is checked for membership. If the user has left that chat,
            // a dialog is shown, and Continue opens the invite screen with nobody pre-selected.
            if (GroupChatRepository.isGroupChatJid(inviteeAddress)) {
                if (!chatManager.isParticipating(inviteeAddress)) {
                    AlertDialog.Builder(activity).apply {
                        setTitle(activity.getString(R.string.meeting_left_group_chat_dialog_title))
                        setMessage(activity.getString(R.string.meeting_left_group_chat_dialog_body))
                        setOnCancelListener(LeaveGroupChatDialogListeners.CANCEL)
                        setPositiveButton(R.string.global_Continue, DialogClickListener(this@MeetingUiHelper, DialogId.ADD_GROUP_TO_MEETING))
                        show()
                    }
                    return
                }
            } else if (inviteeAddress.isNullOrEmpty()) {
                AlertDialog.Builder(activity).apply {
                    setTitle(R.string.meeting_no_im_address_title)
                    setMessage(activity.getString(R.string.meeting_no_im_address_body, meetingInfo.appName))
                    setOnCancelListener(MeetingDialogCancelListeners.NO_IM_ADDRESS)
                    setPositiveButton(R.string.global_Continue, DialogClickListener(this@MeetingUiHelper, DialogId.ADD_CONTACT_WITH_NO_ADDRESS_TO_MEETING))
                    show()
                }
                return
            } else {
                val rosterEntry = get<ImRosterRepository>().getRosterEntry(inviteeAddress)
                // A contact missing from the roster counts as offline, the same as one whose entry
                // says so.
                if (rosterEntry == null || !rosterEntry.isOnline) {
                    AlertDialog.Builder(activity).apply {
                        setTitle(activity.getString(R.string.meeting_offline_contact_dialog_title, inviteeName))
                        setMessage(activity.getString(R.string.meeting_offline_contact_dialog_body, meetingInfo.appName))
                        setOnCancelListener(OfflineContactDialogListeners.CANCEL)
                        setPositiveButton(R.string.global_Continue, DialogClickListener(this@MeetingUiHelper, DialogId.INVITE_CONTACT_TO_MEETING))
                        show()
                    }
                    return
                }
            }

            // The event name depends on whether a meeting is already active. meetingRegion is
            // recorded as where the action started.
            val analyticsTracker = get<AnalyticsTracker>()
            // The event name depends on whether a meeting is already active.
            analyticsTracker.trackEventWithData(
                if (meetingProcessor.isActive) {
                    "Adding Participant to Meeting"
                } else {
                    "User Created new Meeting"
                },
                "From", meetingRegion
            )
            // Reached only when none of the branches above returned. The invitee becomes the only
            // pre-selected recipient, and the invite screen opens on tab 1.
            val recipients = ArrayList<Recipient>().apply {
                add(Recipient.fromJid(inviteeName, inviteeAddress!!))
            }
            startInviteParticipants(recipients, 1)
        }
    }
    /**
     * Invite participants using their MeetingsGroupContact serviceId
     */
    suspend fun createMeetingInviteFromGroupContact(serviceId: Long) {

        // The !! means a serviceId with no matching group contact throws before any gate runs.
        val meetingsGroupContact = meetingService.getGroupContact(serviceId)

        val groupName = meetingsGroupContact!!.groupName
        val meetingProcessor = binder.getAppContextWrapper().getPowerManager()
        // The same gate order as addParticipantToMeeting, but with no membership or online checks,
        // since the recipient is addressed by serviceId.
        if (!checkInCallBlocked() && !showLockedMeetingDialog() && !showChatConnectionError()) {
            if (meetingProcessor == null) {
                withContext(dispatchers.dispatchers.background()) {
                    ErrorCode.MEETING_PROCESSOR_IS_NULL.showErrorToast(activity)
                }
                return
            }
            val networkStatus = get<NetworkStatus>()
            if (!networkStatus.isConnected) {
                withContext(dispatchers.dispatchers.background()) {
                    ErrorCode.MEETING_PROCESSOR_IS_NULL.showErrorToast(activity)
                }
                return
            }
            val analyticsTracker = get<AnalyticsTracker>()
            // Always recorded as coming from a group contact.
            analyticsTracker.trackEventWithData(
                if (meetingProcessor.isActive) {
                    "Adding Participant to Meeting"
                } else {
                    "User Created new Meeting"
                },
                "From", "Group Contact"
            )
            val recipients = ArrayList<Recipient>().apply {
                add(Recipient.fromServiceId(groupName, serviceId))
            }
            // The invite screen is started from inside this withContext block, after the recipient
            // list has been built.
            withContext(dispatchers.dispatchers.background()) {
                startInviteParticipants(recipients, 1)
            }
        }
    }
    /**
     * Join the non-empty dial-in numbers of this deployment with the localized separator.
     */
    fun getDialInNumbers(): String {
        // Empty entries are skipped, and the separator is set only after the first number has been
        // kept, so it never leads. For example, ["111", "", "222"] gives "111 <sep> 222", with a
        // space on each side of the localized separator.
        val numbers = meetingInfo.getDialInNumberList()
        var dialInString = ""
        var separator = ""
        for (number in numbers) {
            if (number.isNotEmpty()) {
                dialInString += separator
                dialInString += number

                separator = " " + activity.getString(R.string.meeting_email_phones_separator) + " "
            }
        }
        return dialInString
    }



    /**
     * Prefers the name from the account's display name store and falls back to a stored
     * preference. Null only when both are missing, which selects the unnamed-host email text.
     */
    val hostDisplayName: String? get() {
        return DisplayNameStore.getDisplayName(sessionManager) ?: PreferenceStore2.getStringOrNull(
            "accession meeting display name", true
        )
    }



    /**
     * The mailto URI has an empty recipient, so the mail app opens with subject and body filled
     * and the addressee left to the user.
     */
    fun createMailIntent(subject: String, body: String): Intent {
        return Intent(
            Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "", null
            )
        )
            .putExtra(
                Intent.EXTRA_SUBJECT,
                subject
            )
            .putExtra(
                Intent.EXTRA_TEXT,
                body
            )
            .apply {
                // start in a new, cleared task
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
    }

    /**
     * (Re)build a URL for the meeting with the specified ID.
     */
    fun buildMeetingUrl(meetingId: String, password: String?): String {
        // With a null password, the query part is the empty string and the URL ends right after
        // the id.
        val passwordSection = password?.let { "?pwd=$it" }.orEmpty()
        val vanityUrl = DisplayNameStore.getVanityUrl()
        val url = StringBuilder()
        if (!vanityUrl.startsWith("http")) {
            url.append("https://")
        }
        url.append(vanityUrl)
        // Adds a slash only if one is missing, so the "j/" path segment is never doubled or run
        // into the host.
        if (!vanityUrl.endsWith("/")) {
            url.append("/")
        }
        url.append("j/")
        url.append(meetingId)
        url.append(passwordSection)

        return url.toString()
    }

    /**
     *  Shows a dialog advising the user of meeting chat availability, current user sign in status and offers options depending on whether a user has been explicitly signed out.
     *  @return Boolean. Whether the meeting chat service is unavailable
     */
    private fun showChatConnectionError(): Boolean {
        // Blocks only when IM is allowed but the user is not signed in to it. With IM off, this
        // gate always passes.
        val isChatNotAvailable = featureFlags.isIMAllowed && !get<ChatPreferences>().isSignedInToIm()
        if (isChatNotAvailable) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Showing meeting chat not available dialog")
            }
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.meeting_no_chat_connection_title)
                setMessage(activity.getString(R.string.meeting_no_chat_connection_body, meetingInfo.appName))
                setOnCancelListener(MeetingDialogCancelListeners.NO_CHAT_CONNECTION)
                // Continue only closes the dialog; the return value still stops the caller's flow.
                setPositiveButton(R.string.global_Continue, DialogClickListener(this@MeetingUiHelper, DialogId.OK))
                // If the user is explicitly signed out, provide an option to sign in
                if (PreferenceStore2.getBoolean("signed out", false)) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Meeting chat user explicitly signed out")
                    }
                    setNegativeButton(R.string.meeting_sign_into_chat, DialogClickListener(this@MeetingUiHelper, DialogId.SIGN_INTO_CHAT))
                }
                create().show()
            }
        }

        return isChatNotAvailable
    }

    /**
     * Display dialog indicating to the user that the meeting is locked
     */
    fun showLockedMeetingDialog(): Boolean {
        val meetingProcessor = binder.getAppContextWrapper().getPowerManager()
        // With no meeting state object the meeting counts as unlocked, so this gate passes.
        val isMeetingLocked = meetingProcessor?.isCurrentMeetingLocked ?: false
        if (isMeetingLocked) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Showing locked meeting dialog")
            }
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.meeting_locked_title)
                setMessage(R.string.meeting_locked_body)
                setNegativeButton(R.string.global_Cancel, CancelClickListener)
                setPositiveButton(
                    R.string.return_to_meeting,
                    DialogClickListener(meetingProcessor)
                )
                show()
            }
        }

        return isMeetingLocked
    }

    /**
     * Offers the invite through a system chooser. The email intent is the chooser's target, and
     * calendar apps plus a copy-link entry are added as extra choices.
     */
    fun shareMeetingInvite(meeting: MeetingData, isAndroid7Plus: Boolean) {
        LOGGER.info("Create email intent for scheduled meeting: ${PiiRedactor.instance.hash(meeting.getId())}")
        val email = createMailIntent(meeting.getTopic(), buildInviteEmailBody(meeting))

        // chooser for the email intent; further initial intents are added below
        val intent = Intent.createChooser(
            email,
            activity.getString(R.string.scheduled_meetings_context_menu_invite)
        )
        val labeledIntents = ArrayList<Intent>()

        // Calendar entries are added only when the caller passes true. The event carries the
        // meeting link as its location and the full invite text as its description.
        if (isAndroid7Plus) {
            val packageManager = activity.packageManager

            val event = Intent(Intent.ACTION_INSERT).apply {
                data = CalendarContract.Events.CONTENT_URI
                putExtra(CalendarContract.Events.TITLE, meeting.getTopic())
                putExtra(CalendarContract.Events.EVENT_LOCATION, buildMeetingUrl(meeting.getId(), meeting.getUrlPassword()))
                putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, meeting.getStartTime())
                putExtra(CalendarContract.EXTRA_EVENT_END_TIME, meeting.getEndTime())
                putExtra(CalendarContract.Events.DESCRIPTION, buildInviteEmailBody(meeting))
            }

            // Each activity that can insert a calendar event gets its own copy of the event
            // intent, pinned to that component and labelled with that app's name and icon.
            val eventsArray = packageManager.queryIntentActivities(event, 0)
            for (info in eventsArray) {
                val eventIntent = Intent(event)
                eventIntent.component = ComponentName(
                    info.activityInfo.packageName,
                    info.activityInfo.name
                )
                val labeledIntent = LabeledIntent(
                    eventIntent,
                    info.activityInfo.packageName,
                    info.loadLabel(packageManager),
                    info.icon
                )
                labeledIntents.add(labeledIntent)
            }

        }
        // always add an intent that allows the user to copy the meeting url into other applications
        val meetingUrl = meeting.getId()
        val meetingPassword = meeting.getUrlPassword()
        // Launches this app's clipboard screen with the full meeting URL, password included when
        // the meeting has one.
        val copy = Intent(activity, CopyToClipboardActivity::class.java).apply {
            putExtra("text to copy", buildMeetingUrl(meetingUrl, meetingPassword))
        }
        labeledIntents.add(
            LabeledIntent(
                copy,
                activity.packageName,
                R.string.meeting_copy_url_intent,
                R.drawable.ic_content_copy_black_24dp
            )
        )

        // The extra intents appear in the chooser next to the apps that can handle the mailto
        // intent.
        intent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            labeledIntents.toTypedArray()
        )
        activity.startActivity(intent)
    }

    /**
     * The button listener of this helper's dialogs: OK only closes the dialog, SIGN_INTO_CHAT
     * clears the explicit sign-out and signs in to chat again, and the invite warnings continue
     * to the invite participants screen.
     */
    private fun DialogClickListener(helper: MeetingUiHelper, dialogId: Int) =
        DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            // The three invite warning ids (ADD_GROUP, INVITE_CONTACT and
            // ADD_CONTACT_WITH_NO_ADDRESS) all fall to the else branch, which opens the invite
            // screen with nobody pre-selected rather than the contact that was chosen.
            when (dialogId) {
                DialogId.OK -> Unit
                DialogId.SIGN_INTO_CHAT -> {
                    // Clears the explicit sign-out first, so the sign-in button is not offered
                    // again, and then asks the app service to log in to IM as a foreground
                    // service.
                    PreferenceStore2.putBoolean("signed out", false)
                    val intent = Intent(helper.activity.applicationContext, AppService::class.java)
                    intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.IM_LOGIN"
                    ContextCompat.startForegroundService(helper.activity, intent)
                }
                else -> helper.startInviteParticipants(null, 1)
            }
        }

    /* Dialog action IDs */
    private object DialogId {
        const val OK = 0
        const val SIGN_INTO_CHAT = 1
        const val INVITE_CONTACT_TO_MEETING = 3
        const val ADD_GROUP_TO_MEETING = 2
        const val ADD_CONTACT_WITH_NO_ADDRESS_TO_MEETING = 4
    }

    /**
     * Busy means the phone is not idle or a VoIP call is ongoing. When busy, a toast tells the
     * user why, so callers only need to stop.
     */
    fun checkInCallBlocked(): Boolean {
        val isNotIdle = !callStateProvider.isIdle()
        val isVoipCallInProgress = PJSUA.isActiveCallOngoing()
        var isBusy = isNotIdle || isVoipCallInProgress

        // VoIP-only: a non-idle phone doesn't block while the meeting is active
        val meetingProcessor = binder.getAppContextWrapper().getPowerManager()
        // With native voice enabled and a meeting state object present, a non-idle phone blocks
        // only when no meeting is active. For example, a phone that is not idle during an active
        // meeting does not block, while an ongoing VoIP call always blocks.
        if (meetingProcessor != null && featureFlags.isNativeVoiceEnabled) {
            isBusy = (isNotIdle && !meetingProcessor.isActive) || isVoipCallInProgress
        }

        if (isBusy) {
            LOGGER.debug("Not starting new meeting - already in a call")
            toaster.show(R.string.meeting_in_call_error)
        }
        return isBusy
    }

    /**
     * Starts a new meeting from the meetings tab: after the same blocking checks as an invite, the
     * invite participants screen opens with nobody pre-selected. onFailure runs when it cannot
     * start, so the caller can allow another attempt.
     */
    fun startMeeting(fromScratch: Boolean, onFailure: () -> Unit) {
        LOGGER.debug("Starting new meeting, from scratch: $fromScratch")
        val meetingProcessor = binder.getAppContextWrapper().getPowerManager()
        // Each blocking gate has already shown its own message, so onFailure only lets the caller
        // re-enable its start control.
        if (checkInCallBlocked() || showLockedMeetingDialog() || showChatConnectionError()) {
            onFailure()
            return
        }
        // Checked after the gates, unlike the invite paths, so a blocked start reports its gate
        // reason rather than this error.
        if (meetingProcessor == null) {
            ErrorCode.MEETING_PROCESSOR_IS_NULL.showErrorToast(activity)
            onFailure()
            return
        }
        get<AnalyticsTracker>().trackEventWithData("User Created new Meeting", "From", "Meetings Tab")
        startInviteParticipants(null, 1)
    }

    /** Starts a meeting with the members of the group contact; does nothing without one. */
    fun startMeeting(groupContact: GroupContact?) {
        // A null contact returns at once, and the suspend invite path then runs in this helper's
        // main-thread scope.
        val contact = groupContact ?: return
        scope.launch { createMeetingInviteFromGroupContact(contact.groupContactId) }
    }

    /**
     * Runs the SSL pinning check of the meeting server off the main thread. A connection that
     * cannot be verified as secure calls start(); a secure one calls stop(), and the caller goes on.
     */
    fun verifySecureConnection(callback: SecureConnectionCallback) {
        // The checker is fetched from Koin on each call, and the check runs inside the helper's
        // scope.
        val checker = get<MeetingInterfaceSslPinningChecker>()
        scope.launch {
            checker.checkIfConnectionSecure(object : MeetingInterfaceSslPinningChecker.PinningCallback {
                override fun onSecure() {
                    callback.stop()
                }

                // An insecure result is logged as a warning before start() is called, while a
                // secure result calls stop() without logging.
                override fun onInsecure() {
                    LOGGER.warn("Meeting connection could not be verified as secure")
                    callback.start()
                }
            })
        }
    }

    /**
     * Opens the list of upcoming scheduled meetings; it starts empty (the screen requires the
     * extra) and loads the meetings once bound.
     */
    fun startUpcomingMeetings() {
        LOGGER.debug("Starting upcoming meetings activity")
        // The empty list satisfies the screen's required extra, and the screen fills it with
        // meetings itself.
        activity.startActivity(Intent(activity, ScheduledMeetingsListActivity::class.java)
            .putParcelableArrayListExtra("scheduled meetings", ArrayList<MeetingData>()))
    }

    /**
     * Start the activity to invite participants.
     * @param invitees - a list of people to pre-populate the selected list, or null for none.
     * @param tabToShow - which contacts tab to show first.
     */
    private fun startInviteParticipants(invitees: ArrayList<Recipient>?, tabToShow: Int) {
        LOGGER.debug("Starting invite participants activity")
        // Every caller in this helper passes tab 1. With null invitees the list extra is left off
        // entirely, so the screen opens with no recipient selected.
        Intent(activity, InviteMeetingParticipantsActivity::class.java).apply {
            putExtra("meeting invite tab", tabToShow)
            invitees?.let {
                putParcelableArrayListExtra(
                    "meeting invitees",
                    invitees
                )
            }
            activity.startActivity(this)
        }
    }

    companion object {
        /**
         * Exposed as a Java field so that callers outside Kotlin can log through the same tag.
         */
        @JvmField val LOGGER = AppLog2(MeetingUiHelper::class.java)
    }

}

/** AppLog2.debug always writes to LogBuffer, so debug output is always on. */
private fun AppLog2.isDebugEnabled(): Boolean = true
