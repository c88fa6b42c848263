/*
 * Coordinates meeting invitations, joins, call uplifts and scheduled-meeting requests between chat
 * messages, the phone's call state and the Zoom meeting SDK. Chat actions arrive through the
 * handle methods, which find or create Meeting objects in the companion map meetings, keyed by
 * meeting id. Invitations that cannot be shown yet wait in queuedMeetings, and
 * processQueuedMeeting replays them one at a time. SDK status changes are kept in meetingStatus
 * and rebroadcast as intents, while CallStatusMonitor feeds connected-call counts through update.
 * Scheduling, editing, listing and deleting run as PreMeetingOperation subclasses, which sign in
 * first and may retry once.
 */
package max

import max.Recipient
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler

import com.cysadex.call.HoldStatus
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.pjsip.PJSUA

import java.util.ArrayList
import java.util.EnumSet
import java.util.HashMap
import java.util.Observable
import java.util.Observer

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import max.Meeting.MeetingState.CANCELLED
import max.Meeting.MeetingState.ENDED
import max.Meeting.MeetingState.INVITED

import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.packet.Message
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import max.contactsglue.formatE164

import us.zoom.sdk.InMeetingService
import us.zoom.sdk.InMeetingServiceListener
import us.zoom.sdk.MeetingItem
import us.zoom.sdk.MeetingService
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.PreMeetingService
import us.zoom.sdk.PreMeetingServiceListener
import us.zoom.sdk.ZoomSDK
import max.MeetingData.AudioOption

class MeetingProcessor(
    private val context: AppContextWrapper,
    val meetingService: MeetingService,
    private val inMeetingService: InMeetingService,
    private val workRequestProvider: MailboxAccountManager?,
) : MeetingServiceListener, MeetingControl, Observer, CellCallListener, KoinComponent {
    /**
     * Resolved through Koin on the first access of inCall, not when the processor is built.
     */
    private val accountStateLazy: Lazy<NativeTelephony> = lazy {
        get<NativeTelephony>()
    }
    private val inCall get() = accountStateLazy.value
    /**
     * The context passed in must also be an AppCoordinator, or construction fails with
     * ClassCastException.
     */
    private val accountInterface = (context as AppCoordinator).sipCallbacks
    /**
     * Both are written only by update from CallStatusMonitor. Until the first update there is no
     * call info and the count is 0.
     */
    private var accountCallsInfo: AccountCallsInfo? = null
    private var connectedCallCount = 0
    /**
     * The user's own mute state in the meeting. It is recorded only while no cell call is active
     * and re-applied by onCellCallStateChanged when a cell call ends.
     */
    private var meetingAudioMuted = false
    /**
     * The last status from onMeetingStatusChanged; isRecording, isEnabled and the state broadcasts
     * read it.
     */
    private var meetingStatus = MeetingStatus.MEETING_STATUS_IDLE
    private val callStateObserver: CallStatusMonitor
    private val keyguardManager = context.getSystemService(KeyguardManager::class.java)!!

    /**
     * IM invitations put aside because another invitation was showing or a SIP call was ringing.
     * processQueuedMeeting handles them first in, first out, and rejectQueuedMeetings empties the
     * queue.
     */
    private val queuedMeetings: MutableList<ImMeetingCall> = ArrayList()

    /**
     * Registers this processor for meeting status, own-audio changes, call-state broadcasts and
     * CallStatusMonitor updates. callStateObserver has no initializer, so it must be assigned
     * here.
     */
    init {
        LOG.info("Create MeetingProcessor")
        meetingService.addListener(this)
        inMeetingService.addListener(object : SimpleInMeetingServiceListener() {
            override fun onUserAudioStatusChanged(userId: Long) {
                if (inMeetingService.isMyself(userId)) {
                    // Mute state is only recorded while no cell call is active.
                    if (!isCellCallActive()) {
                        // The mute state is read from ZoomManager's in-meeting service rather than
                        // the one passed to the constructor.
                        with (ZoomManager.instance.sdkWrapper.inMeetingService!!.getInMeetingAudioController()) {
                            meetingAudioMuted = this.isMyAudioMuted
                            LOG.info("User audio status changed, isMuted? $meetingAudioMuted")
                        }
                    }
                }
            }

            // This status-carrying variant ignores audioStatus and rereads the mute state, just
            // like the one-argument form.
            override fun onUserAudioStatusChanged(userId: Long, audioStatus: InMeetingServiceListener.AudioStatus) {
                onUserAudioStatusChanged(userId)
            }

            override fun onClosedCaptionReceived(message: String) {
            }
        })
        CallStateReceiver().register()
        callStateObserver = CallStatusMonitor(context)
        callStateObserver.addObserver(this)
        MeetingObserverBinder(this).bind()
    }

    /**
     * Re-announces whether an invitation is waiting, then passes at most one queued invitation
     * back to handleInvite.
     */
    fun refreshMeetingState() {
        broadcastMeetingWaiting()
        processQueuedMeeting()
    }

    /**
     * The listener is added before the leave call so the final status cannot be missed. With a
     * null handler, nobody is told the result.
     */
    fun leaveCurrentMeeting(handler: JoinHandler?, endCurrent: Boolean) {
        if (handler != null) {
            meetingService.addListener(LeaveMeetingListener(handler, this))
        }
        LOG.info("Leave current meeting")
        meetingService.leaveCurrentMeeting(endCurrent)
    }

    /**
     * Returns at once: the pinning check runs in ZoomManager's coroutine scope and the login
     * result reaches the callback later. PreMeetingOperation passes forceNewAccount as true on its
     * single retry.
     */
    fun ensureLoggedIn(
        callback: ZoomManager.LoginCallback,
        forceNewAccount: Boolean
    ) {
        val zoomManager = ZoomManager.instance
        val account = accountInterface
        val workRequestProvider = workRequestProvider
        ZoomManager.LOG.info("ensureLoggedIn")
        val request = AuthRequest(forceNewAccount, zoomManager, callback, account, workRequestProvider)
        // Signs in once the meeting server passed the pinning check; a failed check is ZOOM_SSL_ERROR.
        val security = MeetingSdkSecurityCoroutine(zoomManager.get(), object : MeetingInterfaceSslPinningChecker.PinningCallback {
            override fun onSecure() = request.execute()
            override fun onInsecure() = callback.onFailure(ErrorCode.ZOOM_SSL_ERROR)
        })

        zoomManager.coroutineScope.launch {
            security.invoke()
        }
    }

    /**
     * Prefers the name stored for this account and falls back to the saved preference.
     */
    fun getDisplayName(): String {
        return DisplayNameStore.get(accountInterface) ?: PreferenceStore2.getString(
            "accession meeting display name", "",
            true
        )
    }

    /**
     * True whenever the injected NativeTelephony reports anything other than idle.
     */
    fun isCellCallActive(): Boolean {
        return !inCall.isIdle()
    }

    /**
     * Reads the shared map under its lock; returns null when no meeting has this id.
     */
    fun findMeeting(id: String): Meeting? {
        synchronized(meetings) {
            return meetings[id]
        }
    }

    fun handleAccept(
        id: String,
        from: String,
        isSelfMessage: Boolean,
        clientType: Int
    ) {
        // An ACCEPT sent from this user's own account only clears a local invitation that is still
        // INVITED.
        if (isSelfMessage) {
            cancelInvitedMeeting(id)
        } else {
            LOG.info("Received ACCEPT with id ${PiiRedactor.instance.hash(id)} from ${PiiRedactor.instance.hash(from)}")
            val meeting = findMeeting(id)
            if (meeting != null) {
                meeting.handleAccept(from)
                // clientType 0 marks a sender that never sends JOINED, so its accept also counts
                // as a join.
                if (clientType == 0) {
                    LOG.info("Client does not support JOINED message, so treating ACCEPT as JOINED")
                    meeting.handleJoined(from)
                }
            } else {
                LOG.error("Received ACCEPT for non-existent meeting id ${PiiRedactor.instance.hash(id)} from ${PiiRedactor.instance.hash(from)}")
            }
        }
    }

    fun handleCancel(
        id: String,
        from: String,
        isSelfMessage: Boolean
    ) {
        if (isSelfMessage) {
            // Own messages need no handling
        } else {
            LOG.info("Received CANCEL with id ${PiiRedactor.instance.hash(id)} from ${PiiRedactor.instance.hash(from)}")
            val meeting = findMeeting(id)
            if (meeting != null) {
                // Removing it from the queue first keeps processQueuedMeeting from replaying an
                // invitation that was cancelled.
                if (meeting is ImMeetingCall) {
                    synchronized(queuedMeetings) {
                        queuedMeetings.remove(meeting)
                    }
                }
                meeting.cancel()
            } else {
                LOG.warn("Received CANCEL for non-existent meeting with ID ${PiiRedactor.instance.hash(id)}")
            }
        }
    }

    fun handleHostJoined(id: String, from: String, isSelfMessage: Boolean) {
        if (isSelfMessage) {
            // Own messages need no handling
        } else {
            LOG.info("Received HOST JOINED with id ${PiiRedactor.instance.hash(id)} from ${PiiRedactor.instance.hash(from)}")
            // Only IM meetings react to a host-joined message; a missing meeting or any other type
            // is just logged.
            with (findMeeting(id)) {
                when {
                    this == null -> {
                        LOG.warn("Ignore host join message ${PiiRedactor.instance.hash(id)} as meeting object doesn't exist")
                    }
                    this is ImMeetingCall -> onHostJoinMessage()
                    else -> LOG.error("Ignore host join message ${PiiRedactor.instance.hash(id)} as it isn't an IM meeting")
                }
            }
        }
    }

    fun handleInvite(
        chat: MessageSender,
        id: String,
        from: String?,
        isSelfMessage: Boolean,
        autoAccept: Boolean,
        joining: Boolean,
        clientType: Int
    ) {
        // For an INVITE from this user's own account, an existing meeting is told the host joined;
        // from must then be non-null.
        if (isSelfMessage) {
            val invitation = findMeeting(id)
            if (invitation != null) {
                invitation.notifyHostJoined(from!!)
            }
        } else {
            LOG.info("Received INVITE with id ${PiiRedactor.instance.hash(id)} from ${PiiRedactor.instance.hash(from)}")

            // Finds the first IM meeting hosted from the same address. If that meeting is still
            // INVITED, it is unqueued and cancelled, so an older pending invitation from this host
            // gives way to the new one.
            var otherInvite: Meeting? = null
            synchronized(meetings) {
                if (from != null) {
                    for (meeting in meetings.values) {
                        if (meeting is ImMeetingCall && from == meeting.hostJoinNumber) {
                            otherInvite = meeting
                            break
                        }
                    }
                } else {
                    LOG.error("Received invitation with no from: $chat")
                }
            }

            if (otherInvite?.state == INVITED) {
                LOG.info("Clear up meeting as have other invitation $otherInvite, from ${PiiRedactor.instance.hash(from)}")
                synchronized(queuedMeetings) {
                    queuedMeetings.remove(otherInvite)
                }
                (otherInvite as Meeting).cancel()
            }

            // The meeting is created or reused and stored in the map before any rejection below,
            // so even a rejected invite has a Meeting object.
            val meeting = getOrCreateMeeting(chat, id, from, autoAccept, joining, clientType)

            val pjsua = PJSUA.getActiveInstance()
            val isMaxUcCos: Boolean = get<CosSettings>().isNativeVoiceEnabled()
            // A VoIP subscriber (not native voice) rejects at once during an active cell call.
            if (!isMaxUcCos && isCellCallActive()) {
                LOG.info("VoIP subscriber rejecting meeting while in a cell call $meeting")
                meeting.reject(false)
                return
            } else if (isMaxUcCos) {
                // Native voice: with two or more connected calls the invite is rejected, whatever
                // the cell state.
                val numCalls = connectedCallCount
                val notFromSameMailbox: Boolean

                if (numCalls > 1) {
                    LOG.info("Rejecting invite as user is in $numCalls MaX UC calls")
                    notFromSameMailbox = true
                } else if (isCellCallActive()) {
                    // During a cell call, only an uplift (autoAccept or joining) can pass. It also
                    // needs the sender's number and the connected call's primary name to format to
                    // the same E.164 string. Any null in that chain lands in the catch and rejects
                    // the invite.
                    notFromSameMailbox = if (!autoAccept && !joining) {
                        LOG.info("Rejecting invite as this is not a meeting uplift")
                        true
                    } else {
                        try {
                            val localNumberE164 = get<PhoneNumberFormatter>().formatE164Static(accountCallsInfo!!.primaryConnectedName!!)
                            val remoteNumberE164 = get<PhoneNumberFormatter>().formatE164(SipUriParser(context, from!!).number!!)
                            if (localNumberE164!! != remoteNumberE164) {
                                LOG.info("Reject invite because it is not for a MaX UC call")
                                true
                            } else {
                                LOG.info("Accept uplift for current call")
                                false
                            }
                        } catch (npe: NullPointerException) {
                            LOG.info("Reject invite because we cannot determine that it is for a MaX UC call")
                            true
                        }
                    }
                } else {
                    LOG.info("Not in a cell call on this device, but don't reject as this might be an invite, or we might answer elsewhere")
                    notFromSameMailbox = false
                }

                if (notFromSameMailbox) {
                    LOG.info("Native voice subscriber rejecting meeting $meeting")
                    meeting.reject(false)
                    return
                }
            }

            // Decision order: a native-voice join with no cell call is ignored; otherwise another
            // INVITED meeting queues this one, a connecting or running SDK meeting rejects it, and
            // a ringing SIP call queues it. Ignored invitations stay in the map untouched.
            if (isMaxUcCos && joining && !isCellCallActive()) {
                LOG.info("Ignore meeting invite as it might be for a different signed in device")
            } else if (hasInvitedMeeting()) {
                LOG.info("Handle another meeting invitation, queue this for later. $meeting")
                synchronized(queuedMeetings) {
                    queuedMeetings.add(meeting)
                }
            } else if (isRecording()) {
                LOG.info("Reject meeting while another meeting exists $meeting")
                meeting.reject(false)
            } else if (pjsua != null && pjsua.isIncomingCall) {
                LOG.info("Show incoming call activity, queue invitation for later $meeting")
                synchronized(queuedMeetings) {
                    queuedMeetings.add(meeting)
                }
            } else {
                // noCallToUplift chooses between showing an invitation and auto-accepting. Native
                // voice checks only the flags. VoIP searches the live SIP calls for one whose
                // contact chat addresses include the sender.
                var noCallToUplift = false
                if (isMaxUcCos) {
                    if (!autoAccept && !joining) {
                        noCallToUplift = true
                    }
                } else if (PJSUA.isInitialized() && (autoAccept || joining)) {
                    val activePjsua = context.pjsua
                    LOG.info("Find uplifted call from ${PiiRedactor.instance.hash(from)} PJSUA is $activePjsua")
                    var uplifted: Call? = null

                    if (activePjsua != null) {
                        for (call in activePjsua.activeCalls) {
                            val remoteNumber = activePjsua.getRemoteNumber(call.callId)
                            // runBlocking holds the calling thread for every contact lookup, one
                            // per active call.
                            val remoteName: List<String> = runBlocking {
                                ContactLookup.resolveContactNames(this@MeetingProcessor, remoteNumber, true)
                            }
                            LOG.info("Look at call with ${PiiRedactor.instance.hash(remoteNumber)} that has chat addresses ${PiiRedactor.instance.joinHashed(remoteName)}")
                            if (remoteName.contains(from)) {
                                LOG.info("Found matching call $call")
                                uplifted = call
                                break
                            }
                        }
                    }
                    LOG.info("Found uplifted call: $uplifted")

                    if (uplifted != null) {
                        // The matched call is tracked even when the invitation is still shown to
                        // the user.
                        meeting.trackedCall = uplifted

                        // Example: an ACTIVE, unmuted, active call with autoAccept false but
                        // joining true gives noCallToUplift = true, so the invitation is shown
                        // instead. A call with any other hold status always gives true.
                        noCallToUplift = if (uplifted.holdStatus == HoldStatus.ACTIVE) {
                            val callPjsua = uplifted.sipEngine!!
                            // Only an unmuted, active call is uplifted without asking the user
                            !(!callPjsua.isMute(uplifted.callId) && uplifted.isActive && autoAccept)
                        } else {
                            true
                        }
                    } else {
                        noCallToUplift = true
                    }
                } else {
                    noCallToUplift = true
                }

                if (noCallToUplift) {
                    LOG.info("No call to uplift to, pass invitation to meeting object $meeting")
                    ImMeetingCall.LOG.info("Start invitation activity for meeting $meeting")
                    // The state is set to INVITED before broadcastMeetingWaiting below, so
                    // hasInvitedMeeting already counts this invitation.
                    meeting.state = INVITED
                    val launchFullScreen = meeting.clearMeetingStateOnJoinDependency.prefersFullScreenCallUi()
                    val i = meeting.createIncomingIntent(launchFullScreen)
                    meeting.releaseResources()
                    val invite = InviteRegistry(MeetingInviteNotification(meeting, i, launchFullScreen))
                    meeting.scope.launch {
                        invite.startCheckingForInvite(meeting)
                    }

                    val handler = Handler()
                    meeting.handler = handler
                    // inviteTimeout runs 300000 ms (five minutes) later, on the Looper of the
                    // calling thread, which that thread must have.
                    handler.postDelayed(meeting.inviteTimeout, 300000L)
                    broadcastMeetingWaiting()
                } else if (keyguardManager.isKeyguardLocked) {
                    LOG.warn("Cannot auto-uplift call to meeting $meeting as the device is locked - Rejecting the invite")
                    meeting.reject(false)
                } else {
                    LOG.info("Auto-uplifting call to meeting $meeting")
                    meeting.accept()
                    // Senders with clientType 2 or above leave the meeting waitingForHost instead
                    // of joining at once.
                    if (clientType >= 2) {
                        meeting.waitingForHost = true
                    } else {
                        meeting.joinWithHandler(null)
                    }
                }
            }
        }
    }

    /**
     * Forwards JOINED to the matching meeting; an unknown id is only logged.
     */
    fun handleJoined(
        id: String,
        from: String,
        isSelfMessage: Boolean
    ) {
        if (isSelfMessage) {
            // Own messages need no handling
        } else {
            LOG.info("Received JOINED with id ${PiiRedactor.instance.hash(id)} from ${PiiRedactor.instance.hash(from)}")
            val meeting = findMeeting(id)
            if (meeting != null) {
                meeting.handleJoined(from)
            } else {
                LOG.error("Received JOINED for non-existent meeting id ${PiiRedactor.instance.hash(id)} from ${PiiRedactor.instance.hash(from)}")
            }
        }
    }

    /**
     * Does nothing unless the meeting exists and is still INVITED. It runs when this user's own
     * ACCEPT or REJECT arrives.
     */
    fun cancelInvitedMeeting(id: String) {
        val meeting = findMeeting(id)
        if (meeting != null && meeting.state == INVITED) {
            LOG.info("Received meeting response for meeting id: ${PiiRedactor.instance.hash(id)}, cancelling it")
            meeting.cancel()
        }
    }

    fun handleReject(
        id: String,
        from: String,
        isSelfMessage: Boolean
    ) {
        if (isSelfMessage) {
            cancelInvitedMeeting(id)
        } else {
            LOG.info("Received REJECT with id ${PiiRedactor.instance.hash(id)} from ${PiiRedactor.instance.hash(from)}")
            val meeting = findMeeting(id)
            if (meeting != null) {
                meeting.handleReject(from)
            } else {
                LOG.error("Received REJECT for non-existent meeting id ${PiiRedactor.instance.hash(id)} from ${PiiRedactor.instance.hash(from)}")
            }
        }
    }

    /**
     * Scans the meetings under the map lock and returns true as soon as one is INVITED.
     */
    fun hasInvitedMeeting(): Boolean {
        synchronized(meetings) {
            for (meeting in meetings.values) {
                if (meeting.state == INVITED) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Needs both the SDK status (connecting or in a meeting) and the meeting's own JOINED state; a
     * null meeting gives false.
     */
    fun isMeetingJoined(meeting: Meeting?): Boolean {
        return isRecording() &&
            meeting != null && meeting.state == Meeting.MeetingState.JOINED
    }

    fun joinMeeting(id: String) {
        val meeting = findMeeting(id)
        if (meeting == null) {
            LOG.error("Unable to join meeting ${PiiRedactor.instance.hash(id)} as meeting object doesn't exist")
        } else {
            // An IM invitation sends its host a hidden "Accept" message before joining.
            if (meeting is ImMeetingCall) {
                meeting.releaseResources()
                meeting.meetingProcessor.sendHiddenMessage(meeting.messageSender, meeting.meetingId, "Accept", false, meeting.hostJoinNumber, null)
            }
            meeting.joinWithHandler(null)
        }
        // Joining always ends every other pending invitation, queued or shown, even when the id
        // was not found.
        rejectQueuedMeetings()
    }

    /**
     * Joins the meeting an intent asked for. Without a participant name the user's own display
     * name is used.
     */
    fun joinNewMeeting(join: MeetingRequest, participantName: String?, handler: JoinHandler?) {
        startMeeting(join, participantName ?: getDisplayName(), handler)
    }

    /**
     * Reuses any meeting already stored under join.id, whatever its type. Otherwise, options
     * select a TzMeeting over a plain Meeting. The join itself happens outside the map lock.
     */
    fun startMeeting(join: MeetingRequest, from: String, handler: JoinHandler?) {
        var meeting: Meeting?
        synchronized(meetings) {
            meeting = meetings[join.id]
            if (meeting != null) {
                LOG.warn("Meeting already exists: $meeting")
            } else if (join.options != null) {
                meeting = TzMeeting(context, meetingService, this, join.id, from, join.options, join.extra)
                meetings[join.id] = meeting!!
            } else {
                meeting = Meeting(context, meetingService, this, join.id, from, false, join.extra)
                meetings[join.id] = meeting!!
            }
        }

        meeting!!.joinWithHandler(handler)
        rejectQueuedMeetings()
    }

    /**
     * Works on a copy of the map, so cancel, reject and destroy run without holding the lock.
     * INVITED account meetings are cancelled, other INVITED ones rejected and all the rest
     * destroyed. The SDK is then logged out if it reports a signed-in user.
     */
    fun clearMeetings() {
        LOG.info("Clear meeting list")
        var meetingClone: Map<String, Meeting>
        synchronized(meetings) {
            meetingClone = HashMap(meetings)
        }
        for (meeting2 in meetingClone.values) {
            if (INVITED == meeting2.state) {
                if (meeting2 is AccountMeeting) {
                    meeting2.cancel()
                } else {
                    meeting2.reject(false)
                }
            } else {
                meeting2.destroy()
            }
        }

        val zoomManager = ZoomManager.instance
        if ((zoomManager.sdkWrapper.zoomSdk as ZoomSDK).isLoggedIn) {
            ZoomManager.LOG.info("Log out of Zoom")
            (zoomManager.sdkWrapper.zoomSdk as ZoomSDK).logoutZoom()
        }
    }

    fun resetAll() {
        clearMeetings()
    }

    /**
     * Only IM meetings in INVITED state are rejected; an invited account meeting is left alone.
     */
    fun rejectInvitedMeetings() {
        var clone: Map<String, Meeting>
        synchronized(meetings) {
            clone = HashMap(meetings)
        }

        for (meeting2 in clone.values) {
            if (INVITED == meeting2.state) {
                if (meeting2 is ImMeetingCall) {
                    meeting2.reject(false)
                }
            }
        }
    }

    fun rejectQueuedMeetings() {
        LOG.info("Rejecting queued meetings: $queuedMeetings")
        // The queue is copied and cleared under its lock and then rejected outside it, so each
        // queued meeting is rejected once here.
        val all = synchronized(queuedMeetings) {
            queuedMeetings.toList().also {
                queuedMeetings.clear()
            }
        }
        for (m in all) {
            m.reject(false)
        }
        // Shown invitations are rejected too. The values are copied, but the map lock is held
        // while reject runs.
        synchronized(meetings) {
            ArrayList(meetings.values).forEach {
                if (it.state == INVITED) {
                    LOG.info("Rejecting invite for meeting: $it")
                    it.reject(false)
                }
            }
        }
    }

    /**
     * Builds the hidden chat message: Action, Ack, Payload with ID, To, From and Version "2" at
     * the top level. The extra entries are added last, so they can overwrite those keys. A null
     * id, action or to leaves that key out, because org.json's put removes a key when given null.
     */
    fun sendHiddenMessage(
        chat: MessageSender,
        id: String?,
        action: String?,
        ack: Boolean,
        to: String?,
        extra: Map<String, Any>?
    ) {
        val json = JSONObject()
        val payload = JSONObject()
        try {
            payload.put("ID", id)
            json.put("Action", action)
            json.put("Ack", ack)
            json.put("Payload", payload)
            json.put("To", to)
            json.put("From", PreferenceStore2.getString(
                "im_address",
                "",
                true
            ))
            json.put("Version", "2")
            if (extra != null) {
                for (element in extra.entries) {
                    json.put(element.key, element.value)
                }
            }
        } catch (e: JSONException) {
            // A JSON error is only logged; the message is still sent with whatever was put before
            // the error.
            LOG.error("Exception creating message", e)
        }

        // The body is a fixed prefix, a colon and then the JSON text.
        val body = "zoom.accession.cysadex.com:${json}"
        val messageBuilder = chat.createMessageBuilder()
        if (messageBuilder != null) {
            messageBuilder.setBody(body)
            val message: Message = messageBuilder.build()
            // Send failures are logged, not thrown, so callers never learn whether the message
            // went out.
            try {
                LOG.info("Send hidden message zoom.accession.cysadex.com:${PiiRedactor.instance.redactJson(json.toString())}")
                chat.sendMessage(message)
            } catch (e: InterruptedException) {
                LOG.error("Unable to send message $message", e)
            } catch (e: SmackException.NotConnectedException) {
                LOG.error("Unable to send message $message", e)
            }
        } else {
            LOG.error("Failed to create message for ChatHolder $chat")
        }
    }

    /**
     * Listens for the two SIP call-state broadcasts. Either one, while no invitation is showing,
     * replays one queued invitation.
     */
    inner class CallStateReceiver : BroadcastFilterReceiver() {
        override fun createIntentFilter(): IntentFilter {
            val filter = IntentFilter()
            filter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.NoCallsInProgress")
            filter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CallInProgress")
            return filter
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (!hasInvitedMeeting()) {
                val action = intent.action
                if (action != null) when (action) {
                    "com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CallInProgress",
                    "com.cysadex.cp.New_Horizon_Communications_1216.pjsip.NoCallsInProgress" -> {
                        LOG.info("Call state changed. Check for queued meetings.")
                        processQueuedMeeting()
                        return
                    }
                }
            }
        }
    }

    /**
     * The extra is true while any meeting is INVITED.
     */
    fun broadcastMeetingWaiting() {
        val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_WAITING")
        val meetingWaiting = hasInvitedMeeting()
        LOG.info("Send meeting waiting state.  Meeting waiting? $meetingWaiting")
        intent.putExtra("meeting is waiting", meetingWaiting)
        context.sendBroadcast(intent)
    }

    /**
     * After inviting everyone, a joined meeting is brought back to the front, an account meeting
     * starts its uplift, and any other meeting is joined.
     */
    override fun addParticipants(id: String, invitees: Set<Recipient>) {
        LOG.info("Attempt to invite $invitees to meeting with ID: ${PiiRedactor.instance.hash(id)}")

        get<AnalyticsTracker>().trackEventWithData(
            "Inviting participants to Meeting",
            "From",
            "Contact"
        )
        val meeting = findMeeting(id)
        if (meeting != null) {
            Meeting.LOG.info("Invite participants $invitees to meeting with ID ${PiiRedactor.instance.hash(meeting.meetingId)}")
            meeting.inviteAll(null, *invitees.toTypedArray())
            if (isMeetingJoined(meeting)) {
                LOG.info("Return to meeting: ${PiiRedactor.instance.hash(id)}")
                clearAll()
            } else if (meeting is AccountMeeting) {
                LOG.info("Waiting for invitees to join meeting: ${PiiRedactor.instance.hash(id)}")
                meeting.startUplift()
            } else {
                LOG.info("Join meeting: ${PiiRedactor.instance.hash(id)}")
                joinMeeting(id)
            }
        } else {
            LOG.warn("Attempt to invite participants to non-existent meeting: ${PiiRedactor.instance.hash(id)}")
        }
    }

    /**
     * The monitor listens only while a cell call runs. When the call ends, the microphone is
     * reclaimed and the mute state recorded before the call is re-applied.
     */
    override fun onCellCallStateChanged(active: Boolean) {
        LOG.info("Cell call state changed to inCall: $active")
        if (active) {
            callStateObserver.startListening()
        } else {
            meetingService.tryRetrieveMicrophone()
            with (ZoomManager.instance.sdkWrapper.inMeetingService!!.getInMeetingAudioController()) {
                muteMyAudio(meetingAudioMuted)
            }
            callStateObserver.stopListening()
        }
    }

    /**
     * Reads the scheduled meeting item for this id and returns null when the pre-meeting service
     * or the item is missing. The id must be a non-null number.
     */
    override fun getParticipant(id: String?): MeetingData? {
        (ZoomManager.instance.sdkWrapper.zoomSdk as ZoomSDK).preMeetingService?.let { zoomMeetingSdkImpl ->
            zoomMeetingSdkImpl.getMeetingItemByUniqueId(id!!.toLong())?.let {
                return MeetingInfo(it)
            }
        }
        return null
    }

    override fun hasParticipant(id: String): Boolean {
        return isMeetingJoined(findMeeting(id))
    }

    /**
     * Two uplift paths. Native voice, or no SIP call number, needs exactly one connected call
     * during a cell call, otherwise NOT_PERMITTED. VoIP needs a call the network store can find,
     * otherwise UNKNOWN_CALL. Example: native voice with connectedCallCount 2 fails at once.
     */
    override fun createSession(id: String?, call: Int?, callStateListener: DialOutHandler): MeetingControl.Cancellable? {
        LOG.info("Uplift call with ${PiiRedactor.instance.hash(id)}")
        // Check if native voice is enabled (calls on the cell, carried by the server) or the call is the phone's own
        val isNativeVoice = get<CosSettings>().isNativeVoiceEnabled()
        if (isNativeVoice || call == null) {
            // The native voice uplift needs exactly one connected call and isCellCallActive().
            if (connectedCallCount == 1 && isCellCallActive()) {
                // Native voice & cell
                // UpliftController's PREPARE and EXECUTE carry the server's id of that call (its grCorrelator)
                get<UpliftState>().callId = accountCallsInfo?.connectedCallerName
                get<UpliftState>().setState(UpliftStatus.STARTING_MEETING)
                // The UpliftCall is both the returned Cancellable and the DialOutHandler that
                // createNewMeeting reports to.
                val meeting = UpliftCall(id!!, callStateListener, null, this)
                createNewMeeting(meeting, true)
                return meeting
            } else {
                callStateListener.onFailure(ErrorCode.NOT_PERMITTED)
                return null
            }
        } else {
            // VoIP: the app's own SIP call
            val controller = context.networkStore
            // The VoIP uplift needs a call controller and a call number it can find.
            val activeCall = if (controller != null && call != null) controller.findCall(call) else null

            if (controller != null && activeCall != null) {
                val meeting = UpliftCall(id!!, callStateListener, activeCall, this)
                createNewMeeting(meeting, true)
                return meeting
            } else {
                callStateListener.onFailure(ErrorCode.UNKNOWN_CALL)
                return null
            }
        }
    }

    /**
     * Starts or rejoins a plain meeting for this id, using the user's display name and no handler.
     */
    override fun removeParticipant(id: String?) {
        startMeeting(MeetingRequest(id!!, null, null), getDisplayName(), null)
    }

    override fun isCurrentMeetingLocked(): Boolean {
        return meetingService.isCurrentMeetingLocked
    }

    /**
     * The SDK's meeting number is used while connecting or in a meeting; otherwise the id of the
     * first INVITED account meeting, or null if there is none.
     */
    override fun getCurrentMeetingId(): String? {
        var id: String? = if (isRecording()) {
            meetingService.currentRtcMeetingNumber.toString()
        } else {
            null
        }
        if (id == null) {
            synchronized(meetings) {
                for (meeting in meetings.values) {
                    if (meeting is AccountMeeting && meeting.state == INVITED) {
                        id = meeting.meetingId
                        break
                    }
                }
            }
        }
        return id
    }

    /**
     * True while the SDK is connecting or in a meeting, or while an account meeting waits in
     * INVITED state.
     */
    override fun isActive(): Boolean {
        var pending = false
        synchronized(meetings) {
            for (meeting in meetings.values) {
                if (meeting is AccountMeeting && meeting.state == INVITED) {
                    pending = true
                    break
                }
            }
        }
        return isRecording() || pending
    }

    /**
     * Deletes the scheduled meeting with this id through CancelMeetingOperation, signing in first.
     */
    override fun subscribe(id: String?, listener: MeetingControl.SimpleListener) {
        CancelMeetingOperation(id, listener, this).authenticateAndRun()
    }

    /**
     * Returns null when the meeting is unknown or has no dial-out.
     */
    override fun getStatus(id: String): DialOut? {
        return findMeeting(id)?.dialOut
    }

    /**
     * Cancels a dial-out only when one is in progress on a meeting that isMeetingJoined accepts;
     * otherwise nothing happens.
     */
    override fun disconnect(id: String) {
        LOG.info("Cancel dial-out from meeting with ID: ${PiiRedactor.instance.hash(id)}")

        val meeting = findMeeting(id)
        meeting?.let { myMeeting ->
            Meeting.LOG.info("Attempt to cancel dial-out")
            myMeeting.meetingService.run {
                if (isDialOutInProgress && myMeeting.meetingProcessor.isMeetingJoined(myMeeting)) {
                    cancelDialOut(false)
                }
            }
        }
    }

    /**
     * Schedules a new meeting through ScheduleMeetingOperation.
     */
    override fun requestCall(
        options: MeetingData,
        listener: MeetingControl.ParticipantListener
    ) {
        ScheduleMeetingOperation(this, options, listener).authenticateAndRun()
    }

    /**
     * The status is stored before the broadcast, so isRecording and isEnabled answer with it. The
     * waiting-state broadcast follows only on entering a meeting or going idle.
     */
    override fun onMeetingStatusChanged(newStatus: MeetingStatus, errValue1: Int, errValue2: Int) {
        LOG.info("onMeetingStatusChanged $newStatus")

        meetingStatus = newStatus
        if (newStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            get<AnalyticsTracker>().trackEvent("Meeting Started")
        } else if (newStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            get<AnalyticsTracker>().trackEvent("Meeting ended")
        }

        val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE")
        intent.putExtra("meeting state", meetingStatus)
        context.sendBroadcast(intent)
        if (newStatus == MeetingStatus.MEETING_STATUS_INMEETING ||
            newStatus == MeetingStatus.MEETING_STATUS_IDLE
        ) {
            broadcastMeetingWaiting()
        }
    }

    /**
     * Returns to an active SDK meeting. Otherwise it reopens the first INVITED meeting: an IM
     * meeting builds its incoming intent and an account meeting restarts its uplift.
     */
    override fun clearAll() {
        if (isRecording()) {
            LOG.info("Return to active meeting")
            meetingService.returnToMeeting(context)
        } else {
            var invited: Meeting? = null
            synchronized(meetings) {
                for (meeting in meetings.values) {
                    if (meeting.state == INVITED) {
                        invited = meeting
                        break
                    }
                }
                if (invited == null) {
                    LOG.error("Asked to return to a meeting, but none exists $meetings")
                }
            }
            if (invited != null) {
                val meeting = invited as Meeting

                if (meeting is ImMeetingCall) {
                    meeting.createIncomingIntent(false)
                } else if (meeting is AccountMeeting) {
                    meeting.startUplift()
                } else {
                    LOG.warn("Non-IM meeting in INVITED state: $meeting")
                }
            }
        }
    }

    /**
     * Edits a scheduled meeting through EditMeetingOperation.
     */
    override fun requestChange(
        options: MeetingData,
        listener: MeetingControl.ParticipantListener
    ) {
        EditMeetingOperation(options, this, listener).authenticateAndRun()
    }

    /**
     * Only an AccountMeeting is cancelled; any other type is logged as non-existent, just like a
     * missing id.
     */
    override fun removeSession(id: String) {
        LOG.info("Attempt to cancel meeting with ID: ${PiiRedactor.instance.hash(id)}")

        with (findMeeting(id)) {
            when (this) {
                is AccountMeeting -> cancel()
                else -> LOG.warn("Attempted to cancel non-existent meeting: ${PiiRedactor.instance.hash(id)}")
            }
        }
    }

    /**
     * Dials out only when no dial-out is running and the meeting is joined. The DialOut is stored
     * on the meeting first, and getStatus returns it. The listener is added before dialling. The
     * invitee's phone number and display name must be non-null.
     */
    override fun updateParticipant(id: String, invitee: Recipient) {
        LOG.info("Dial-out from meeting with ID: ${PiiRedactor.instance.hash(id)}")

        val meeting = findMeeting(id)
        meeting?.let { myMeeting ->
            if (!myMeeting.meetingService.isDialOutInProgress && myMeeting.meetingProcessor.isMeetingJoined(myMeeting)) {
                myMeeting.dialOut = DialOut(invitee.phoneNumber!!, invitee.displayName!!)
                myMeeting.meetingService.addDialOutListener(DialOutListener(myMeeting))
                Meeting.LOG.info("Attempt dial-out to: $invitee")
                myMeeting.run {
                    meetingService.dialOutUser(
                        dialOut!!.number,
                        dialOut!!.displayName,
                        false
                    )
                }
            }
        }
    }

    /**
     * Lists scheduled meetings through ListMeetingsOperation.
     */
    override fun registerListener(listener: MeetingControl.ListListener) {
        ListMeetingsOperation(listener, this).authenticateAndRun()
    }

    /**
     * Connecting counts as being in a meeting; the waiting room does not (isEnabled adds it).
     */
    override fun isRecording(): Boolean {
        val isInMeeting =
            (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING ||
                meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING)
        LOG.info("Meeting status: $meetingStatus, is in meeting: $isInMeeting")
        return isInMeeting
    }

    /**
     * Only AccountCallsInfo updates are kept; they feed the call count that handleInvite and
     * createSession use.
     */
    override fun update(o: Observable, arg: Any) {
        // Update from CallStatusMonitor
        if (arg is AccountCallsInfo) {
            accountCallsInfo = arg
            connectedCallCount = arg.connectedCount
            LOG.info("Received updated AccountCallsInfo with number of connected calls $connectedCallCount")
        } else {
            LOG.warn("Unexpected update received")
        }
    }

    /**
     * Requests a meeting that is not an uplift and notifies the given handler.
     */
    override fun setMode(callStateListener: DialOutHandler?) {
        createNewMeeting(callStateListener, false)
    }

    /**
     * Like isRecording, except that the waiting room also counts.
     */
    override fun isEnabled(): Boolean {
        val isInMeetingOrWaiting =
            (isRecording() || meetingStatus == MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM)
        LOG.info("Meeting status: $meetingStatus, is in meeting or waiting room: $isInMeetingOrWaiting")
        return isInMeetingOrWaiting
    }

    /**
     * Broadcasts the current status and waiting state. Then, for a given id, it sends a
     * cancelled-meeting intent when that meeting is unknown, CANCELLED or ENDED. A null id skips
     * this last step.
     */
    fun broadcastMeetingState(meetingId: String?) {
        val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE")
        intent.putExtra("meeting state", meetingStatus)
        context.sendBroadcast(intent)
        broadcastMeetingWaiting()
        if (meetingId != null) {
            var meeting: Meeting?
            synchronized(meetings) {
                meeting = meetings[meetingId]
            }
            if (meeting == null ||
                meeting!!.state == CANCELLED || meeting!!.state == ENDED
            ) {
                LOG.info("Asked for info on a meeting with id ${PiiRedactor.instance.hash(meetingId)}, that doesn't exist $meeting")

                val intentCalled = Intent()
                intentCalled.action = "com.cysadex.cp.New_Horizon_Communications_1216.meeting.CANCELED_MEETING"
                intentCalled.putExtra("meeting_id", meetingId)
                context.sendBroadcast(intentCalled)
            }
        }
    }

    /**
     * Does not create the meeting itself. It leaves a callback and video flag on the mailbox
     * session state, then updates the thread flags with a fixed value. The callback builds and
     * stores an AccountMeeting or UpliftController only when its onSuccess delivers an id.
     */
    fun createNewMeeting(
        callbacks: DialOutHandler?,
        isUplift: Boolean
    ) {
        LOG.info("Create new meeting for $callbacks is uplift? $isUplift")
        try {
            // enableParticipantVideo becomes false for an uplift and null otherwise.
            val upliftFlag: Boolean? = if (isUplift) false else null
            val callback = object : DialOutHandler {
                override fun onSuccess(id: String) {
                    LOG.info("Meeting successfully scheduled, ID: ${PiiRedactor.instance.hash(id)}")
                    val isMaxUCCos: Boolean = get<CosSettings>().isNativeVoiceEnabled()
                    // Only an uplift of the cell call (createSession's cell-call branch: native voice, or no SIP
                    // call) gets an UpliftController. The meeting is added to the map before the caller's onSuccess runs.
                    val meeting: AccountMeeting = if (isUplift && (isMaxUCCos || (callbacks as? UpliftCall)?.conversation == null)) {
                        UpliftController(context, meetingService, this@MeetingProcessor, id, getDisplayName(), true)
                    } else {
                        AccountMeeting(context, meetingService, this@MeetingProcessor, id, getDisplayName(), isUplift)
                    }

                    synchronized(meetings) {
                        meetings[id] = meeting
                    }
                    callbacks?.onSuccess(id)
                }

                override fun onFailure(errorCode: ErrorCode) {
                    LOG.error("Failed to create meeting $errorCode")
                    callbacks?.onFailure(errorCode)
                }
            }
            val workRequestManager = workRequestProvider!!.requireMailboxHandle()
            // The callback and flag are set together under the session state's lock.
            synchronized(workRequestManager.sessionState) {
                val pendingMeeting = workRequestManager.sessionState
                pendingMeeting.callback = callback
                pendingMeeting.enableParticipantVideo = upliftFlag
            }
            workRequestManager.updateThreadFlags(100663296L, false)
        } catch (e: MailboxNotFoundException) {
            // A missing mailbox is only logged; the callbacks then get neither success nor
            // failure.
            LOG.error("Could not create meeting since WorkRequestManager could not be found $e")
        }
    }

    /**
     * With an existing item (edit), its fields are overwritten in place; without one (schedule), a
     * new item is made. A null audio option leaves audioType null. A recurring meeting gets repeat
     * type 1, otherwise 0.
     */
    fun buildMeetingItem(preMeetingService: PreMeetingService?, options: MeetingData, existingMeeting: MeetingItem?): MeetingItem {
        val startTime: Long = options.getStartTime()
        val audioOption = options.getAudioOption()
        val meeting = if (existingMeeting != null) {
            existingMeeting
        } else {
            preMeetingService!!.createScheduleMeetingItem()
        }
        var audioType: MeetingItem.AudioType? = null

        if (audioOption != null) {
            when (audioOption) {
                AudioOption.TELEPHONE_ONLY -> audioType = MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY
                AudioOption.BOTH -> audioType = MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY
                AudioOption.VOIP_ONLY -> audioType = MeetingItem.AudioType.AUDIO_TYPE_VOIP
            }
        }

        meeting.setMeetingTopic(options.getTopic())
        meeting.setStartTime(startTime)
        // Duration is the span in milliseconds, truncated to whole minutes. Example: start 0 and
        // end 5,430,000 give 90.
        meeting.setDurationInMinutes(((options.getEndTime() - startTime) / 60000L).toInt())
        meeting.setCanJoinBeforeHost(options.canJoinBeforeHost())
        meeting.setEnableWaitingRoom(options.isWaitingRoomEnabled())
        meeting.setPassword(options.getPassword())
        meeting.setHostVideoOff(options.isHostVideoOff())
        meeting.setAttendeeVideoOff(options.isAttendeeVideoOff())
        meeting.setUsePmiAsMeetingID(false)
        meeting.setTimeZoneId(options.getTimeZoneId())
        meeting.setAudioType(audioType)
        meeting.setRepeatType(if (options.isRecurring()) 1 else 0)
        meeting.setUsePmiAsMeetingID(options.isUsePmiAsMeetingId())
        return meeting
    }

    /**
     * An existing IM meeting is reused, while an id held by another meeting type is replaced in
     * the map by a new IM meeting. Lookup and insert happen under one lock, so two invites with
     * the same id share one object.
     */
    fun getOrCreateMeeting(
        chat: MessageSender,
        id: String,
        from: String?,
        autoAccept: Boolean,
        joining: Boolean,
        clientType: Int
    ): ImMeetingCall {
        var meeting: ImMeetingCall?
        synchronized(meetings) {
            meeting = when (val existing = meetings[id]) {
                is ImMeetingCall -> {
                    LOG.warn("Meeting already exists: $existing")
                    existing
                }
                null -> {
                    null
                }
                else -> {
                    LOG.warn("Meeting already exists, but is of the wrong type: $existing")
                    null
                }
            }

            if (meeting == null) {
                val isMaxUCCos: Boolean = get<CosSettings>().isNativeVoiceEnabled()
                // An uplift meeting is only built when joining, native voice is on and
                // isCellCallActive() holds. from must then be non-null.
                meeting = if (joining && isMaxUCCos && isCellCallActive()) {
                    UpliftMeetingCall(context, meetingService, this, chat, id, from!!, getDisplayName(), autoAccept, true, clientType)
                } else {
                    ImMeetingCall(context, meetingService, this, chat, id, from, getDisplayName(), autoAccept, joining, clientType)
                }
                meetings[id] = meeting!!
            }
        }
        return meeting!!
    }

    /**
     * Takes the oldest queued meeting and runs handleInvite again as a message from someone else,
     * mapping autoVideo to joining and joinStage to clientType. handleInvite may queue it again,
     * which works inside this lock because Java monitors are reentrant.
     */
    fun processQueuedMeeting() {
        synchronized(queuedMeetings) {
            if (queuedMeetings.isNotEmpty()) {
                val m = queuedMeetings.removeAt(0)
                LOG.info("There are meetings in the queue. Handle meeting $m")
                handleInvite(m.messageSender, m.meetingId, m.hostJoinNumber, false, m.autoAccept, m.autoVideo, m.joinStage)
            }
        }
    }

    /**
     * Base for one-shot pre-meeting service requests. authenticateAndRun signs in, registers the
     * operation as a listener and calls doOperation. The subclass's override of one callback
     * delivers the result and unregisters. Errors go through finishWithError, which retries the
     * whole sequence once with a forced new account.
     */
    abstract class PreMeetingOperation(
        private val processor: MeetingProcessor,
        val label: String,
        val callback: MeetingControl.Listener) : PreMeetingServiceListener {
        /**
         * Null until sign-in succeeds in authenticateAndRun.
         */
        @JvmField var preMeetingService: PreMeetingService? = null
        /**
         * Set on the single retry; also passed to ensureLoggedIn as forceNewAccount.
         */
        var retried = false
        private val logger = AppLog2(PreMeetingOperation::class.java)

        /**
         * Maps SDK codes as follows: 5003 to ZOOM_TIMEOUT, 300 to INVALID_MEETING_OPTIONS, 1006
         * and 112 to INVALID_TOKEN, and anything else to ZOOM_SDK_ERROR, which finishWithError
         * still retries once.
         */
        fun handleSdkError(sdkErrorCode: Int) {
            logFailure("Zoom SDK error $sdkErrorCode")
            val errorCode = when(sdkErrorCode) {
                5003 -> {
                    ErrorCode.ZOOM_TIMEOUT
                }
                300 -> {
                    ErrorCode.INVALID_MEETING_OPTIONS
                }
                1006 -> {
                    ErrorCode.INVALID_TOKEN
                }
                112 -> {
                    ErrorCode.INVALID_TOKEN
                }
                else -> ErrorCode.ZOOM_SDK_ERROR
            }
            finishWithError(errorCode)
        }

        /**
         * Uses the same mapping, except that the generic ZOOM_SDK_ERROR becomes
         * SCHEDULE_MEETING_ERROR. That code is outside the retry set, so an unknown schedule or
         * edit code is reported without a retry. Example: 112 becomes INVALID_TOKEN and is retried
         * once.
         */
        fun handleScheduleError(sdkErrorCode: Int) {
            logFailure("Zoom SDK error $sdkErrorCode")
            val errorCode = when(sdkErrorCode) {
                300 -> {
                    ErrorCode.INVALID_MEETING_OPTIONS
                }
                1006 -> {
                    ErrorCode.INVALID_TOKEN
                }
                112 -> {
                    ErrorCode.INVALID_TOKEN
                }
                5003 -> {
                    ErrorCode.ZOOM_TIMEOUT
                }
                else -> ErrorCode.ZOOM_SDK_ERROR
            }
            if (errorCode == ErrorCode.ZOOM_SDK_ERROR) {
                finishWithError(ErrorCode.SCHEDULE_MEETING_ERROR) } else
            {
                finishWithError(errorCode)}
        }

        /**
         * Reports the error when a retry already happened or the code is not retryable; otherwise
         * it sets retried and runs again. Example: a first INVALID_TOKEN reruns with a new
         * account, and a second one goes to callback.onError.
         */
        fun finishWithError(errorCode: ErrorCode) {
            if (retried || !EnumSet.of(
                    ErrorCode.INVALID_TOKEN,
                    ErrorCode.UNKNOWN,
                    ErrorCode.UNKNOWN_CALL,
                    ErrorCode.ACCESSION_LOGGED_OUT,
                    ErrorCode.NOT_AUTHENTICATED,
                    ErrorCode.ZOOM_SDK_ERROR,
                    ErrorCode.UNEXPECTED_LOGOUT
                ).contains(errorCode)
            ) {
                callback.onError(errorCode)
            } else {
                logger.info("Force new account creation, retrying operation $label")
                retried = true
                authenticateAndRun()
            }
        }

        fun logFailure(message: String) {
            logger.error("Failed to perform operation $label: $message")
        }

        /**
         * Returns true when the request was accepted and its result will come through a listener
         * callback; false triggers the reattempt path.
         */
        abstract fun doOperation(): Boolean

        /**
         * A sign-in failure goes straight to finishWithError with the login error code.
         */
        fun authenticateAndRun() {
            logger.info("Attempt to authenticate for operation $label")
            val operation = this
            processor.ensureLoggedIn(object : ZoomManager.LoginCallback {
                override fun onFailure(errorCode: ErrorCode) {
                    operation.logFailure("Failed to authenticate")
                    operation.finishWithError(errorCode)
                }

                // The pre-meeting service is fetched anew on each run, including the retry.
                override fun onSuccess() {
                    logger.info("Attempt to perform operation ${operation.label}")
                    operation.preMeetingService =
                        (ZoomManager.instance.sdkWrapper.zoomSdk as ZoomSDK).preMeetingService
                    // A null pre-meeting service after sign-in counts as NOT_AUTHENTICATED, which
                    // is retryable.
                    if (operation.preMeetingService != null) {
                        operation.preMeetingService!!.addListener(operation)
                        if (operation.doOperation()) {
                            logger.warn("Waiting for callback for operation ${operation.label}...")
                        } else {
                            operation.logFailure("PreMeetingService method returned false in first attempt")
                            logger.info("Reattempt operation ${operation.label}")
                            // After a false return, this operation stays registered, a
                            // ReattemptListener is added and a list request is issued.
                            with(operation.preMeetingService!!) {
                                addListener(ReattemptListener(operation))
                                listMeeting()
                            }
                        }
                    } else {
                        operation.logFailure("PreMeetingService null")
                        operation.finishWithError(ErrorCode.NOT_AUTHENTICATED)
                    }
                }
            }, retried)
        }

        /**
         * Subclasses override the callback they wait for and call super first, so this logging
         * always runs.
         */
        override fun onDeleteMeeting(p0: Int) {
            logger.info("onDeleteMeeting called for operation $label")
        }

        override fun onGetInviteEmailContent(p0: Int, p1: Long, p2: String) {
        }

        override fun onListMeeting(p0: Int, p1: MutableList<Long>) {
            logger.info("onListMeeting called for operation $label")
        }

        override fun onScheduleMeeting(p0: Int, p1: Long) {
            logger.info("onScheduleMeeting called for operation $label")
        }

        override fun onUpdateMeeting(p0: Int, p1: Long) {
            logger.info("onUpdateMeeting called for operation $label")
        }
    }

    /**
     * meetings is one map shared by every MeetingProcessor instance, and every access in this
     * class holds its lock.
     */
    companion object {

        @JvmField
        val LOG = AppLog2(MeetingProcessor::class.java)
        // id -> Meeting
        @JvmField val meetings: MutableMap<String, Meeting> = HashMap()
    }
}

/** The chat addresses of the contacts that have this number; [e164] when the number is in E.164 form. */
private suspend fun ContactLookup.Companion.resolveContactNames(component: KoinComponent, number: String?, e164: Boolean): List<String> {
    val lookup = component.get<ChatLookupUtils>()
    return when {
        // A null number yields an empty list without any lookup.
        number == null -> emptyList()
        e164 -> lookup.getChatAddressesFromE164Number(number)
        else -> lookup.getChatAddressesFromNumber(number)
    }
}
