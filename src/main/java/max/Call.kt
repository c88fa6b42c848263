/*
 * Tracks one SIP call on the device and turns the engine's state events into side effects.
 * onCallStateChanged does most of the work. On the first connected event (5) it starts timing,
 * quality monitoring and the "Call connected" analytics. On an end event (6 or 100) it plays an
 * end tone and stops scheduled work, then picks between a missed-call notification, the quality
 * screen and the rating screen, writes the call log and reports end or failure analytics. A
 * contact lookup thread started in init reports back through setContactInfo, which shares one lock
 * with displayName, getContactPhoto and the missed-call notification. Post-dial digits go to the
 * engine through processDtmf, which reposts itself on the handler.
 */
package max

import android.app.KeyguardManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.os.SystemClock
import android.telephony.PhoneNumberUtils
import com.cysadex.analytics.Analytics
import com.cysadex.call.AudioRoute
import com.cysadex.call.CallEvent
import com.cysadex.call.HoldStatus
import com.cysadex.call.frontend.CallQualityActivity
import com.cysadex.call.frontend.CallRatingActivity
import com.cysadex.call.frontend.PostDialDialogActivity
import com.cysadex.common.ForegroundTracker
import com.cysadex.common.PhoneNumberFormatter as NumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.pjsip.CallMediaStats
import com.cysadex.pjsip.PJSUA
import com.cysadex.rating.RatingManager as AppRating
import java.util.HashSet
import java.util.Random
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * callId is the engine's index for this call and is passed to every PJSUA call made here; incoming
 * decides call type, alerting, analytics direction and the missed-call path.
 */
class Call(
    private val appContext: AppContextWrapper,
    private val handler: Handler,
    private val toneGenerator: ToneGenerator?,
    @JvmField val callId: Int,
    dialString: String?,
    private val incoming: Boolean,
    val sipCallId: String?,
    var localNumber: String?,
    private val isEmergencyCall: Boolean,
    private val locationSent: Boolean
) : KoinComponent {
    /**
     * The logger is tagged with callId, so log lines from calls that run at the same time can be
     * told apart.
     */
    val logger = AppLog2(
        Call::class.java.simpleName, callId.toString()
    )
    /**
     * Each dependency is injected lazily through Koin's inject, so it is resolved on first use and
     * not when the call is built.
     */
    private val analytics: CallAnalytics by inject()
    private val reporter: AnalyticsTracker by inject()
    private val audioRouting: AudioRouteManager by inject()
    private val contactNumberUtils: ContactNumberUtils by inject()
    private val appConfig: BrandingUtils by inject()
    private val contactsRepo: ContactsRepository by inject()
    private val settings: CallRatingSettings by inject()
    private val connectivity: DeviceState by inject()
    private val emergencyRepo: EmergencyCallingRepository by inject()
    private val timeProvider: TimeProvider by inject()
    private val bitmapDecoder: BitmapDecoder by inject()
    private val foregroundTracker: ForegroundTracker by inject()
    /**
     * Wall-clock time taken at construction; it is the missed-call timestamp and the call log's
     * datetime, while duration uses elapsedRealtime instead.
     */
    val startTime: Long = System.currentTimeMillis()
    /**
     * Read once from appContext; the connect, end, answer and hold paths dereference it with !!,
     * so they require it to be present.
     */
    @JvmField val callController: CallController? = appContext.networkStore
    private val meetingController: MeetingProcessor? = appContext.powerManager
    /**
     * Stays -1 until the first state-5 event; duration reads it only after isMerged is set.
     */
    private var connected = -1L
    /**
     * Holds the last callEvent code: 0 to 3 count as alerting for incoming calls, 1 to 4 as early
     * media for outgoing ones, 5 as connected and 6 as ended.
     */
    var callState = 0
        private set
    /**
     * Stays 0 until setCallType runs at call end; then 1 is incoming (answered or ended
     * elsewhere), 2 is outgoing and 3 is missed.
     */
    var callType = 0
        private set
    /**
     * Parsed once from the dial string; it gives remoteNumber and the first name shown before the
     * contact lookup returns.
     */
    private val callerIdentity = CallerIdentity(appContext, dialString)
    val remoteNumber: String? = callerIdentity.number
    /**
     * Guards contact, contactName and missedCallNotified, which the lookup thread writes while
     * other threads read them.
     */
    private val lock = Any()
    var contactName: String? = null
        private set
    var contact: Contact? = null
        private set
    /**
     * Once true, each later setContactInfo reposts the missed-call notification so it picks up the
     * new name.
     */
    private var missedCallNotified = false
    /**
     * The local account's number; it fills the local side of the connect analytics and the
     * missed-call notifications.
     */
    private val ownNumber: String? = get<PpsStore>().username
    private val pjsua: PJSUA? = appContext.pjsua
    /**
     * Quality events gathered during the call; findQualityProblem reads them at call end, but only
     * when hadAudio is false.
     */
    val callEventSet = HashSet<CallEvent>()
    var hadAudio = true
    var holdStatus: HoldStatus = HoldStatus.ACTIVE
        private set
    /**
     * One timer serves both "Call connected" and "Call ended" through trackTimed.
     */
    private val eventTimer = EventTimer()
    /**
     * A single Runnable instance, so removeCallbacks in destroy and at call end can cancel any
     * pending post-dial step.
     */
    private val dtmfRunnable: Runnable = Runnable { processDtmf() }

    /**
     * Overwritten on every state change with the third argument of onCallStateChanged.
     */
    var lastStatus = 0
        private set
    /**
     * The merge link is kept on both calls; unmerge clears it on both.
     */
    var mergedCall: Call? = null
    @JvmField var upliftedToMeeting = false
    /**
     * Set true on the first connected event and never cleared here; duration, setCallType, the end
     * analytics and describe (as HasConnected) all read it as "has connected".
     */
    var isMerged = false
    /**
     * Written only by setWaiting; while true it suppresses the end tone and makes the call
     * unanswerable.
     */
    var isWaiting = false
        private set
    /**
     * Recomputed on each state change, so it is true only for an outgoing call whose latest status
     * is in 180 to 189.
     */
    var remoteAlerting = false
        private set
    /**
     * Set by any 180 status and never cleared; a later 408 is then not reported as a failed call.
     */
    private var hasRung = false
    /**
     * Set by rejectLocally; a missed call with this flag gets no missed-call notification.
     */
    var lockRelease = false
        private set
    /**
     * The previous result of updateHold, kept to spot the change from held to active.
     */
    private var held = false
    /**
     * Wall-clock time, set on connect and set again whenever the call comes off hold.
     */
    var connectTime = 0L
        private set
    /**
     * Created on connect and cancelled through handler.removeCallbacks at call end and in destroy.
     */
    var statsReporter: CallQualityMonitor? = null
        private set
    /**
     * processDtmf consumes this through its position cursor and its pending digits.
     */
    var postDialDigits: DialedDigits? = null
    /**
     * Recorded when a cell call interrupts; restoreAudioRoute uses it once and clears it.
     */
    var savedAudioRoute: AudioRoute? = null
        private set
    private var answerable = true
    val remoteUri: String? = dialString
    val sipEngine: PJSUA? get() = pjsua
    val state: Int get() = callState
    val isIncoming: Boolean get() = incoming
    val isIncomingAlerting: Boolean get() = incomingAlerting()
    val isEmergency: Boolean get() = isEmergencyCall
    val hasEmergencyLocation: Boolean get() = locationSent

    /** Whether the far end's number carries an external line code. */
    fun isFromElcNumber(): Boolean = remoteNumber?.let { get<OwnNumberChecker>().isOwnNumber(it) } ?: false
    val qualityEvents: HashSet<CallEvent> get() = callEventSet
    var dtmfQueue: DialedDigits?
        get() = postDialDigits
        set(value) { postDialDigits = value }
    /** How far into the call the connection was last lost (ms of [duration]). */
    var lastEventTime = 0L
    /** Set by HangUpTask once it has hung this call up, so it does so at most once. */
    @JvmField var hasRinging = false
    /** Set on the call that the user answered on this device. */
    var answeredLocally = false
    /** True while the call receives media (decoding direction active); no ringback is played then. */
    var mediaIsActive = false
    /** Caller identity information sent with the incoming call. */
    var idInfo: String? = null
    /** True while an outgoing call is not answered yet (calling, early media, connecting). */
    val earlyMedia: Boolean get() = !incoming && callState in 1..4
    /** An outgoing call not answered yet ignores the headset's media button. */
    val ignoreMediaButton: Boolean get() = earlyMedia
    /** 1 while the far end sends video: the remote video state each call state reports, kept in lastStatus. */
    val lastEvent: Int get() = lastStatus
    /** True while this side sends video, as the "video_enabled" broadcast reports. */
    var isVideoOn = false
    /** Why the call failed: its final SIP status, once it ended with 400 or above; else null. */
    val failureInfo: String? get() = if (callState == 6 && lastStatus >= 400) "SIP $lastStatus" else null

    // The local number is always left unset on this path
    constructor(
        appContext: AppContextWrapper,
        handler: Handler,
        toneGenerator: ToneGenerator?,
        callId: Int,
        dialString: String?,
        incoming: Boolean,
        sipCallId: String?,
        localNumber: String?,
        isEmergencyCall: Boolean,
        locationSent: Boolean,
        unused: Int
    ) : this(
        appContext,
        handler,
        toneGenerator,
        callId,
        dialString,
        incoming,
        sipCallId,
        null,
        isEmergencyCall,
        locationSent
    )

    /**
     * The name from the dial string is set first, so displayName has a value before any lookup
     * finishes.
     */
    init {
        setContactInfo(null, callerIdentity.name)
        if (remoteNumber != null && remoteNumber.isNotEmpty()) {
            // The lookup runs on its own thread, started only when there is a non-empty number to
            // look up.
            ContactLookupThread(this, "TrackedCall-$callId ContactLookup").start()
        } else {
            PiiRedactor.instance.redact(remoteNumber)
        }
    }

    /**
     * Bound when the call first connects; it records one TRACKED_CALL rating event and unbinds at
     * once, so the binding lasts only for that event.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            (iBinder as RemoteServiceInterface2).rating.recordEvent(AppRating.Event.TRACKED_CALL)
            appContext.unbindService(this)
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {}
    }

    /**
     * Applies one engine state change (callEvent is the new state, callStatus the SIP status) and
     * returns true only when callEvent is 6 or 100. mediaStats may carry CALL_STATS and
     * EXTRA_CALL_COMPLETED_ELSEWHERE.
     */
    fun onCallStateChanged(
        callEvent: Int,
        callStatus: Int,
        lastStatus: Int,
        mediaStats: Bundle?,
        hasOtherCalls: Boolean
    ): Boolean {
        this.lastStatus = lastStatus
        var video = true
        // The callState check is made before callState is updated, so this connect work runs once
        // even if event 5 repeats. It sets isMerged, which duration, setCallType and the
        // end-of-call analytics all depend on.
        if (callEvent == 5 && callState != 5) {
            // elapsedRealtime keeps duration correct across wall-clock changes; connectTime below
            // keeps the wall-clock moment.
            connected = SystemClock.elapsedRealtime()
            isMerged = true
            connectTime = timeProvider.currentTimeMillis()
            appContext.bindService(
                Intent(
                    appContext,
                    AppService::class.java
                ), serviceConnection, 1
            )
            statsReporter =
                CallQualityMonitor(
                    appContext,
                    handler,
                    this
                )
            // The DN keys swap with direction: an incoming call puts the remote number under
            // "Calling DN" and the own number under "Called DN", and an outgoing call does the
            // opposite.
            val map = analytics.analyticsMap
            analytics.addCallStats(map, statsReporter!!.stats)
            if (incoming) {
                if (remoteNumber != null) {
                    map["Calling DN"] = remoteNumber
                }
                map["Called DN"] = ownNumber
            } else {
                if (remoteNumber != null) {
                    map["Called DN"] = remoteNumber
                }
                map["Calling DN"] = ownNumber
            }
            map["cid"] = this.sipCallId
            reporter.trackTimed(eventTimer, "Call connected", map)
            callController!!.updateCurrentCall()
        }
        // Updated only after the connect check above, so that check still sees the previous state.
        callState = callEvent
        logger.info("LastStatus $callStatus")
        remoteAlerting = callStatus in 180..189 && !incoming
        if (callStatus == 180) {
            hasRung = true
        }
        // Both 6 and 100 are handled as the end of the call.
        if (callEvent != 6 && callEvent != 100) {
            video = false
        } else {
            logger.info("Call state disconnected - last status: $callStatus is only call $hasOtherCalls for tracked call $this")
            val ratingReasons = Analytics()
            // The partner's unmerge sets both calls back to ACTIVE and clears the partner's link
            // before this side drops its own.
            mergedCall?.unmerge()
            mergedCall = null
            if (isMerged) {
                callController!!.updateCurrentCall()
            }
            val callEndedElsewhere =
                mediaStats != null && mediaStats.getBoolean("EXTRA_CALL_COMPLETED_ELSEWHERE", false)
            // Must run before the tone and missed-call checks below, since both read callType.
            setCallType(callEndedElsewhere)
            // No tone for a waiting call, a call uplifted to a meeting, a missed call or one
            // completed elsewhere.
            if (!isWaiting && toneGenerator != null && !upliftedToMeeting && callType != 3 && !callEndedElsewhere) {
                // Integer division picks the tone: any status from 200 to 399 gives 1 and tone 95
                // (200/200 = 1), while 486/200 = 2 gives tone 94.
                toneGenerator.startTone(if (callStatus / 200 == 1) 95 else 94)
            }
            val currentReporter: CallQualityMonitor? = this.statsReporter
            if (currentReporter != null) {
                handler.removeCallbacks(currentReporter)
                this.statsReporter = null
            }
            handler.removeCallbacks(dtmfRunnable)
            // A missing meeting controller counts as not recording.
            val isConference = if (meetingController?.isRecording() ?: false) true else false
            // Three outcomes: a missed call gets a notification, the transfer, hasOtherCalls,
            // uplift or recording checks record a reason and show nothing, and every other call
            // goes through the rating decision.
            if (callType == 3) {
                logger.info("Missed call - send notification localReject=$lockRelease")
                if (!this.lockRelease) {
                    // Done under the lock so a setContactInfo running at the same time either sees
                    // the flag and reposts the notification with the new name, or changes the name
                    // before this post reads it.
                    synchronized(this.lock) {
                        this.missedCallNotified = true
                        get<MissedCallNotifier>().showMissedCall(
                            ownNumber,
                            sipCallId!!,
                            displayName,
                            startTime,
                            false
                        )
                    }
                }
            } else if (pjsua!!.isTransferringCall(callId) || !hasOtherCalls || this.upliftedToMeeting || isConference) {
                ratingReasons.add(
                    "No call rating displayed reason",
                    "Another call or meeting in progress"
                )
            } else {
                requireNotNull(appConfig)
                // The quality check runs only when hadAudio is false; otherwise no problem is
                // reported.
                val hasBadQuality = if (!hadAudio) {
                    CallQualityActivity.findQualityProblem(callEventSet)
                } else {
                    Pair(false, null)
                }
                val scheduleCallRating = hasBadQuality.second
                val screenLocked: Boolean =
                    (appContext.getSystemService("keyguard") as KeyguardManager).isKeyguardLocked
                // The first matching condition gives the reason rating is not shown, so the order
                // matters; null means the rating screen is shown.
                val reason: String? = when {
                    !settings.getBoolean("callRatingEnabled", true) -> {
                        "Call rating disabled"
                    }
                    hasBadQuality.first -> {
                        "Call quality screen displayed"
                    }
                    // Whole seconds are compared, so a call of 999 ms gives 0 and counts as too
                    // short.
                    duration / 1000 <= 0 -> {
                        "Call too short"
                    }
                    Random().nextDouble() > 1.0 -> {
                        "Probability too low"
                    }
                    screenLocked -> {
                        "Screen locked"
                    }
                    !foregroundTracker.inForeground -> {
                        "App in background"
                    }
                    else -> {
                        null
                    }
                }
                // The reason is wrapped as analytics data and merged into ratingReasons, which is
                // later added to "Call ended".
                val reasonRating: Analytics? = reason?.let { text ->
                    Analytics().also { it.add(
                        "No call rating displayed reason",
                        text
                    ) }
                }
                val showRating = reasonRating == null

                if (reasonRating != null) {
                    ratingReasons.putAll(reasonRating)
                }
                // The quality screen comes before the rating screen, so at most one of the two is
                // started.
                if (hasBadQuality.first) {
                    logger.info("Call being ended reported bad quality")
                    val callEndStatsIntent: Intent = Intent(
                        appContext,
                        CallQualityActivity::class.java
                    )
                    callEndStatsIntent.putExtra("QualityProblem", scheduleCallRating)
                    callEndStatsIntent.putExtra("HadAudio", this.hadAudio)
                    callEndStatsIntent.putExtra("RemoteNumber", this.remoteNumber)
                    logger.info("Start end of call activity with intent $callEndStatsIntent")
                    appContext.startActivity(callEndStatsIntent.setFlags(268435456))
                } else if (showRating) {
                    logger.info("Call ratings screen will launch")
                    val callEndStatsIntent: Intent = Intent(
                        appContext,
                        CallRatingActivity::class.java
                    )
                    if (mediaStats != null) {
                        val parcelable: Parcelable? = mediaStats.getParcelable("CALL_STATS")
                        callEndStatsIntent.putExtra("CALL_STATS", parcelable)
                    }
                    callEndStatsIntent.putExtra("CallType", callType)
                    // Duration is passed in milliseconds.
                    callEndStatsIntent.putExtra("CALL_DURATION", duration.toInt())
                    logger.info("Start Call rating activity with intent $callEndStatsIntent")
                    appContext.startActivity(callEndStatsIntent.setFlags(268435456))
                }
            }
            // Cleared only after isTransferringCall has been read above.
            pjsua!!.clearTransferringState(callId)
            // Written after setCallType, so the log gets the final type and duration.
            saveCallLog()
            // Any status of 300 or more counts as a failure, except a 408 after the call rang; for
            // example 486 reports "Call failed", while a 408 after a 180 falls through to the
            // end-of-call branch. Only outgoing calls report it.
            if (callStatus >= 300 && (callStatus != 408 || !hasRung) && sipCallId != null) {
                if (!incoming) {
                    logger.info("Make call failed analytic")
                    // The recorded name is the shortened SIP call id, a space and the status.
                    val eventName = com.cysadex.common.DiagnosticHistory.shorten(sipCallId) + ' ' + callStatus
                    com.cysadex.common.DiagnosticHistory.FAILED_CALLS.record(eventName)
                    val map = analytics.analyticsMap
                    map["cid"] = sipCallId
                    map["err"] = "SIP"
                    map["sip"] = callStatus
                    map["dir"] = "out"
                    reporter.trackEvent(
                        "Call failed",
                        map
                    )
                }
            } else if (mediaStats != null && duration != 0L && isMerged) {
                val parcelableExtra: CallMediaStats? = mediaStats.getParcelable("CALL_STATS")
                val analyticsMap = analytics.endOfCallMap(
                    callType,
                    duration.toInt(),
                    parcelableExtra,
                    hadAudio
                )
                if (!ratingReasons.isEmpty()) {
                    analyticsMap.putAll(ratingReasons)
                }
                this.reporter.trackTimed(eventTimer, "Call ended", analyticsMap)
            } else {
                logger.info("Not logging any end of call analytics")
            }
            // Emergency calls always report the result and location state; the retry event is
            // added only when a first attempt result was stored.
            if (isEmergencyCall) {
                val reporter: AnalyticsTracker = get()
                val data = Analytics()
                data.add("Result", callStatus)
                data.add("App location", emergencyRepo.appLocation)
                data.add("Location sent", locationSent)
                reporter.trackEvent(
                    "Feature - Emergency call handled by app",
                    data
                )
                val emergencyCallError: Int? =
                    emergencyRepo.firstAttemptResult
                if (emergencyCallError != null) {
                    val reporter: AnalyticsTracker = get()
                    val data = Analytics()
                    data.add("First attempt result", emergencyCallError)
                    data.add("Result", callStatus)
                    reporter.trackEvent(
                        "Event - Emergency call retry",
                        data
                    )
                }
            }
        }
        return video
    }

    /**
     * True for states 1 to 5.
     */
    val isActive: Boolean get() = callState < 6 && callState > 0

    fun isConnected(): Boolean = callState == 5

    /**
     * Without an engine the call reads as not muted.
     */
    val isMuted: Boolean get() = pjsua?.isMute(callId) ?: false

    /** Held as last seen by [updateHold]. */
    val isHeld: Boolean get() = held

    /** Transfers the call to the user's mobile number. */
    fun switchToMobile(number: String?) {
        logger.info("Switch call to mobile")
        pjsua!!.transferCall(callId, number)
    }

    val duration: Long get() {
        // With connected = 10,000 and elapsedRealtime 70,500, the duration is 60,500 ms; before
        // connecting it is 0.
        return if (isMerged) SystemClock.elapsedRealtime() - connected else 0L
    }

    /**
     * Decoded under the lock so the contact cannot be replaced partway through the read.
     */
    fun getContactPhoto(): Bitmap? {
        return synchronized(lock) {
            val photo = contact?.photo
            if (photo != null) bitmapDecoder.decode(photo) else null
        }
    }

    /**
     * All four must hold: not turned away, incoming, still alerting and not waiting.
     */
    val isAnswerable: Boolean get() = answerable && incoming && incomingAlerting() && !isWaiting

    /** A call turned away locally (say, during a cell call) is never offered for answering. */
    fun setAnswerable(value: Boolean) {
        answerable = value
    }

    /**
     * Answers this call through the call controller, as the answer notification does (the other
     * calls are held); false when the call is no longer ringing.
     */
    fun answer(): Boolean {
        if (!incomingAlerting()) {
            return false
        }
        callController!!.switchToCall(callId, false, true)
        return true
    }

    fun setWaiting(isWaiting: Boolean) {
        // Stays false unless the call is incoming and still alerting, whatever value is passed.
        this.isWaiting = isWaiting && incoming && incomingAlerting()
    }

    /**
     * Incoming calls alert in states 0 to 3; every outgoing call gives false.
     */
    fun incomingAlerting(): Boolean =
        incoming && (callState == 0 || callState == 2 || callState == 1 || callState == 3)

    fun restoreAudioRoute() {
        val savedRoute = savedAudioRoute
        if (savedRoute != null) {
            logger.info("Restore audio route $savedRoute after interruption by cell call")
            val savedRoute2 = savedAudioRoute!!
            savedAudioRoute = null
            // The field is cleared before posting, so a second call to this method does not
            // restore twice; the restore runs 1000 ms later.
            handler.postDelayed(
                AudioRouteRestoreTask(this, savedRoute2),
                1000L
            )
        }
    }

    /** Drops what the call still has scheduled: stats reporting and post-dial digits. */
    fun destroy() {
        statsReporter?.let { handler.removeCallbacks(it) }
        statsReporter = null
        handler.removeCallbacks(dtmfRunnable)
    }

    fun rejectLocally() {
        // Set before rejecting, so the end event that follows finds it and skips the missed-call
        // notification.
        lockRelease = true
        pjsua!!.rejectCallNotBusy(callId)
    }

    fun recordAudioRoute() {
        val lastAudioRoute = audioRouting.currentRoute
        savedAudioRoute = lastAudioRoute
        logger.info("Call interrupted by cell call, record last audio route as $lastAudioRoute")
    }

    fun unmerge() {
        logger.info("Unmerge call: $this")
        if (mergedCall != null) {
            // Both calls go back to ACTIVE through setHoldStatus, which also updates the engine
            // and the call controller.
            setHoldStatus(HoldStatus.ACTIVE)
            mergedCall!!.setHoldStatus(HoldStatus.ACTIVE)
            mergedCall!!.mergedCall = null
        }
        mergedCall = null
        // Called with this call's id, so only this side's engine merge is undone.
        pjsua!!.unmergeCall(callId)
    }

    val displayName: String get() {
        // The contact name comes first, then the formatted number, then the unknown-contact
        // string, so the result is never null.
        val name = synchronized(lock) {
            var displayName = contactName
            if (displayName == null && remoteNumber != null) {
                displayName = get<NumberFormatter>().formatForDisplay(remoteNumber)
            }
            if (displayName == null) {
                displayName = appContext.getString(R.string.unknown_contact)
            }
            displayName
        }
        return name!!
    }

    /**
     * Compares by identity.
     */
    fun hasHoldStatus(hold: HoldStatus): Boolean = holdStatus === hold

    fun setCallType(callEndedElsewhere: Boolean) {
        // 3 marks an incoming call that never connected here (missed)
        callType = if (incoming) {
            // An incoming call that never connected and did not end elsewhere is missed (3); one
            // answered on another device counts as incoming (1).
            if (!isMerged && !callEndedElsewhere) 3 else 1
        } else {
            2
        }
    }

    /**
     * Held when the engine reports hold or the status is not ACTIVE. Going from held to active
     * (held was true, the engine is no longer holding and the status is ACTIVE) restarts
     * connectTime.
     */
    fun updateHold(): Boolean {
        val heldState = pjsua!!.isHeld(callId)
        if (!heldState && holdStatus.isActive && held) {
            connectTime = timeProvider.currentTimeMillis()
        }
        val isHeld: Boolean = heldState || !holdStatus.isActive
        held = isHeld
        return isHeld
    }

    fun setHoldStatus(state: HoldStatus) {
        // A cell-call hold makes sure a route is saved, so restoreAudioRoute has something to
        // restore later.
        if (state === HoldStatus.HELD_CELL && savedAudioRoute == null) {
            logger.info("Call held due to cell call but we have not recorded audio route, so record now")
            recordAudioRoute()
        }

        // holdStatus changes only when the engine accepts the hold change; the call controller is
        // updated either way.
        if (pjsua!!.setHold(callId, !state.isActive)) {
            this.holdStatus = state
            updateHold()
        }
        callController!!.updateCurrentCall()
    }

    override fun toString(): String {
        return describe(true)
    }

    /**
     * When called with false, the partner is shown only by its SIP call id, so two merged calls
     * don't describe each other endlessly.
     */
    fun describe(recurseMerged: Boolean): String {
        val mergedCall =
            if (mergedCall == null) null else if (recurseMerged) this@Call.mergedCall!!.describe(
                false
            ) else mergedCall!!.sipCallId
        return "<TrackedCall@" + hashCode() + "[HoldStatus:" +
                this@Call.holdStatus + ",SipCallId:" + PiiRedactor.instance.redact(sipCallId) + ",MergedCall:" + mergedCall +
                ",UpliftedToMeeting:" + upliftedToMeeting + ",Incoming:" + incoming + ",HasConnected:" + isMerged + ",ConnectTime:" + connected +
                ",Type:" + callType + ",LocalReject:" + lockRelease + ",Id:" + callId + ",Waiting:" + isWaiting + "]>"
    }

    /**
     * The contact and name change under the lock; if a missed-call notification was already shown,
     * it is reposted with the new name and a final argument of true.
     */
    fun setContactInfo(contact: Contact?, contactName: String?) {
        synchronized(
            lock
        ) {
            this.contact = contact
            this.contactName = contactName
            if (missedCallNotified) {
                get<MissedCallNotifier>().showMissedCall(
                    ownNumber,
                    sipCallId!!,
                    displayName,
                    startTime,
                    true
                )
            }
        }
        // The posted task gets true only for an incoming call while the device state reports not
        // active.
        val showNotification = incoming && !connectivity.isActive()
        handler.post(ContactUpdateTask(this, showNotification))
    }

    /**
     * One row holds the remote number, name, start time, duration in milliseconds and callType;
     * mailbox_id and is_server are always 0.
     */
    fun saveCallLog() {
        val callLog: LogDao = appContext.preferenceStore
        val contentValues = ContentValues(7)
        contentValues.put("mailbox_id", java.lang.Long.valueOf(0))
        contentValues.put("dn_dial", remoteNumber)
        contentValues.put("cp_name", contactName)
        contentValues.put("datetime", java.lang.Long.valueOf(startTime))
        contentValues.put("duration", duration)
        contentValues.put("type", Integer.valueOf(callType))
        contentValues.put("is_server", Integer.valueOf(0))
        callLog.insert(contentValues)
    }

    /**
     * Returns at once without post-dial digits. It scans from the cursor: characters whose kind is
     * 2 gather into a buffer, kinds 0 and 1 stop the scan, and any other kind is skipped.
     */
    fun processDtmf() {
        val dialString: DialedDigits = postDialDigits ?: return
        var postDialAction = 3
        var stringBuffer: StringBuffer? = null
        try {
            while (true) {
                // Reading a character moves the cursor forward; running past the end throws, and
                // that marks the end of the digits.
                val c = dialString.digits[dialString.position++]
                // Character kinds: 1 = wait, 2 = pause, 3 = dialable digit, 4 = anything else
                val kind = EnumOrdinals.ordinalOf(
                    if (PhoneNumberUtils.isReallyDialable(c)) 3
                    else if (PhoneNumberUtils.isStartsPostDial(c)) (if (c != 'w' && c != 'W' && c != ';') 2 else 1)
                    else 4
                )
                if (kind == 2) {
                    if (stringBuffer == null) {
                        stringBuffer = StringBuffer()
                    }
                    stringBuffer.append(c)
                    continue
                }
                if (kind != 0 && kind != 1) {
                    continue
                }
                if (stringBuffer != null) {
                    // Send the digits gathered so far and handle this character next time
                    dialString.position--
                    dialString.pending = stringBuffer.toString()
                    break
                }
                // With nothing gathered, the stopping character decides the action: kind 0 gives
                // 1, and any other gives 2.
                postDialAction = if (kind == 0) 1 else 2
                break
            }
        } catch (indexoutofboundsexception: IndexOutOfBoundsException) {
            // At the end of the digits, gathered digits become pending; with none, the action
            // becomes 5, which matches no branch below, so nothing more is scheduled.
            if (stringBuffer != null) {
                dialString.pending = stringBuffer.toString()
            } else {
                postDialAction = 5
            }
        }
        // The branch follows the ordinal of the chosen action: 0 opens the post-dial dialog, 1
        // waits 3000 ms and scans again, and 2 sends the pending digits.
        when (EnumOrdinals.ordinalOf(postDialAction)) {
            0 -> {
                val dummy = Intent(
                    appContext,
                    PostDialDialogActivity::class.java
                )
                // The dialog gets the digits left from the cursor onward.
                val substring = this.postDialDigits!!.digits.substring(this.postDialDigits!!.position)
                dummy.putExtra("dial string", substring)
                dummy.putExtra("CALL_ID", callId)
                dummy.addFlags(268435456)
                appContext.startActivity(dummy)
            }
            1 -> {
                handler.postDelayed(
                    dtmfRunnable,
                    3000L
                )
            }
            2 -> {
                val anotherString = dialString.pending
                dialString.pending = null
                PiiRedactor.instance.redact(anotherString)
                pjsua!!.sendDTMF(callId, anotherString)
                // The next scan waits 200 ms for each digit sent, so "123" waits 600 ms.
                handler.postDelayed(
                    dtmfRunnable,
                    anotherString!!.length * 200L
                )
            }
        }
    }
}
