/*
 * Keeps a table of tracked VoIP calls and turns pjsua call-state callbacks, local broadcasts and
 * user requests into call-screen intents, notifications and tones. onCallState, trackCall and
 * makeCall change the shared callTable. Each then calls updateCurrentCall, which asks
 * buildCallIntent to pick a screen for the current calls, and updateTone, which picks a ringback,
 * call-waiting or error tone. Two meeting broadcasts set meeting_state and meetingWaiting. While a
 * meeting is in progress, the telephone entry activity is disabled, outgoing calls are refused and
 * ringing calls are declined locally. transferCallId records the first call when a second one is
 * tracked, so that buildCallIntent can flag a transfer.
 */
package max

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.telephony.PhoneNumberUtils
import max.ActionDispatcher as Toaster
import com.cysadex.call.CallEvent
import com.cysadex.call.HoldStatus
import com.cysadex.call.frontend.CallWaitingAnswerActivity
import com.cysadex.call.frontend.InAudioCallActivity
import com.cysadex.call.frontend.MakeCallActivity
import com.cysadex.call.frontend.SingleCallAnswerActivity
import com.cysadex.common.ForegroundTracker
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.pjsip.LocationAddress
import com.cysadex.pjsip.PjsTonegen
import java.util.LinkedList
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import us.zoom.sdk.MeetingStatus
import com.cysadex.settings.frontend.CallSettings

/**
 * Tracks state for ongoing calls.
 */
class CallManager(@JvmField val context: AppContextWrapper, val handler: Handler) :
    CallController, CallManagerService, KoinComponent {
    /**
     * Native tone generator, created on first use by getPjsTonegen from the stored region's
     * country code; updateTone reads its toneActive flag to stop a running tone before choosing
     * the next one.
     */
    var tonegen: PjsTonegen? = null

    /**
     * Set whenever updateTone starts a ToneGenerator tone (waiting, fallback ringback or error)
     * and cleared when it stops one; it is only read to decide whether the stop gets logged.
     */
    var ringbackPlaying = false

    /**
     * Set by flagNetworkOutage. The next updateTone then skips normal tone selection, plays the
     * error tone only if NativeTelephony reports a call, and clears the flag in either case.
     */
    private var errorTonePending = false

    /**
     * Mirrors the boolean extra of the last meeting-waiting broadcast; when it drops to false, the
     * receiver answers every call queued in pendingCalls.
     */
    private var meetingWaiting = false
    /**
     * True when the last meeting-state broadcast carried a connecting or in-meeting status. A
     * change toggles the telephone entry activity, and while it is true makeCall refuses to dial
     * and buildCallIntent declines ringing calls.
     */
    private var meeting_state = false

    /** True while a meeting is connecting or in progress (see meeting_state). */
    val inMeeting: Boolean get() = meeting_state

    /** True while a meeting invite is waiting; incoming calls are then queued in pendingCalls. */
    val handlingMeetingInvite: Boolean get() = meetingWaiting

    /** The native (cellular) telephony state, used to reject VoIP calls during a cell call. */
    val telephony: NativeTelephony get() = cellCallMonitor

    /**
     * Counts acquireVolumeControl calls not yet matched by releaseVolumeControl; only the step
     * from 0 to 1 sets the audio mode.
     */
    private var volumeRefCount = 0

    /**
     * Injected lazily by Koin on first use; the JvmName keeps the generated getter from clashing
     * on the JVM with the explicit getBroadcaster method below.
     */
    @get:JvmName("broadcasterProperty")
    val broadcaster: Broadcaster by inject()
    val diversionStore: DiversionStore by inject()
    /**
     * Source of the SIP domain that makeCall appends to the dialled number; a null ppsData or
     * domain fails the call with "Bad config".
     */
    private val ppsConfig: PpsStore by inject()
    /**
     * Holds emergency-call state across attempts: the result receiver, the calling-from value, the
     * saved failure status and the location sent with a civic-address call. The JvmName avoids a
     * clash with getCallSettings().
     */
    @get:JvmName("callSettingsProperty")
    private val callSettings: CallSettings by inject()
    /**
     * Supplies the lock and screen state and the full-screen or forced call-UI preferences; the
     * JvmName avoids a clash with getDeviceState().
     */
    @get:JvmName("deviceStateProperty")
    private val deviceState: DeviceState by inject()
    /**
     * Built with this wrapper context and a null second parameter; switchToCall checks microphone
     * permission through it before answering a ringing call.
     */
    private val permissions: PermissionRequester by inject { parametersOf(context, null) }
    /**
     * Provides the AudioManager whose mode acquireVolumeControl switches to MODE_IN_COMMUNICATION.
     */
    private val audioController: AudioRouteManager by inject()
    private val prefsStore: PrefsStore by inject()
    /**
     * Tells updateCurrentCall whether the app is in the foreground, in which case the call screen
     * is started directly rather than broadcast.
     */
    private val foregroundTracker: ForegroundTracker by inject()
    /**
     * Native telephony monitor; makeCall refuses to dial unless it reports idle.
     */
    private val cellCallMonitor: NativeTelephony by inject()
    /**
     * Class-of-service flags. In makeCall, the calling, VoIP and attended-transfer permissions set
     * the call limit; in trackCall, the video permission is passed to pjsua for each call.
     */
    private val networkState: CosSettings by inject()

    val callNotifier: BrandingUtils by inject()
    /**
     * Counts every entry in callTable, unlike countLiveCalls, which skips states 6 and 100; the !!
     * asserts that count() returned a value.
     */
    val callCount: Int get() = callTable.count()!!

    /**
     * Android tone player on the voice-call stream at full volume. It is null when its constructor
     * threw in init, and updateTone then returns before playing anything; it is also handed to
     * each new Call.
     */
    var toneGenerator: ToneGenerator?

    @SuppressLint("UseSparseArrays")
    val callTable = CallTable(2)

    /**
     * Calls held back while a meeting invite waits. The meeting-waiting receiver polls and answers
     * them in arrival order once the flag drops, and onCallState removes a call from it when that
     * call finishes.
     */
    val pendingCalls = LinkedList<Call>()
    /**
     * Registered in init; on a CPU-bound broadcast it marks all calls with CallEvent.CPU_BOUND,
     * unless some call has video.
     */
    val cpuBoundReceiver: CpuBoundReceiver
    /**
     * Copies the local video flag of each call from video_enabled broadcasts; CpuBoundReceiver
     * reads that flag.
     */
    val videoReceiver: VideoStateReceiver
    /**
     * Receiver for meeting status changes, created and registered in init; it owns meeting_state.
     */
    val meetingStateReceiver:ActionReceiver
    /**
     * Receiver for meeting-invite changes, created and registered in init; it owns meetingWaiting
     * and drains pendingCalls.
     */
    val meetingWaitingReceiver: ActionReceiver
    /**
     * Shows the short user messages for refused outgoing calls in makeCall.
     */
    @JvmField val toaster = Toaster(context)

    /**
     * Id of the call that was already tracked when a second call was added (set in trackCall), or
     * -1 for none. onCallState resets it to -1 once a single call remains.
     */
    private var transferCallId = -1

    /**
     * Sets up the tone player, registers the four receivers and enables the telephone entry
     * activity, so this manager starts out accepting call intents.
     */
    init {
        try {
            toneGenerator = ToneGenerator(AudioManager.STREAM_VOICE_CALL,
                ToneGenerator.MAX_VOLUME)
        } catch (e: RuntimeException) {
            /* Constructing a ToneGenerator can fail if MediaPlayer resources were not released
             * during a previous crash.  Catch this so the app keeps working without tones. */
            LOG.errorWithThrowable("Caught runtime exception initialising ToneGenerator. " +
                    "Probably failed to release() MediaPlayer resources during a previous crash." +
                    "  Tones will not work.", e)
            toneGenerator = null
        }

        cpuBoundReceiver = CpuBoundReceiver()
        cpuBoundReceiver.register()

        videoReceiver = VideoStateReceiver()
        videoReceiver.register()

        // Starts with the telephone entry activity enabled; the meeting-state receiver disables it
        // while a meeting is connecting or in progress.
        setCallIntentsEnabled(true)

        // Only the CONNECTING and INMEETING statuses count as being in a meeting; any other
        // status, or a missing one, counts as being out of a meeting.
        meetingStateReceiver = object : ActionReceiver("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE"){
            override fun onReceive(c: Context, i:Intent){
                // getSerializableExtra returns null when the extra is absent; a value of another
                // type is also treated as no status by the is check below.
                val state = i.getSerializableExtra("meeting state")
                var meetingStatus: MeetingStatus? = null
                if (state is MeetingStatus) {
                    meetingStatus = state
                }
                val meetingInProgress = meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING ||
                        meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING
                LOG.info("Meeting state changed, new state $meetingStatus meeting in progress? $meetingInProgress")
                // Acts only on a change, so repeated broadcasts don't toggle the activity again.
                // For example, CONNECTING followed by INMEETING both give true, and only the first
                // one disables the activity.
                if (meetingInProgress != meeting_state) {
                    meeting_state = meetingInProgress
                    setCallIntentsEnabled(!meeting_state)
                }

            }
        }
        meetingStateReceiver.register(context)

        meetingWaitingReceiver = object: ActionReceiver("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_WAITING") {
            override fun onReceive(context: Context, intent: Intent) {
                val newMeetingWaiting = intent.getBooleanExtra("meeting is waiting", false)
                LOG.info("Meeting waiting, new flag $newMeetingWaiting old flag $meetingWaiting")
                // A repeated broadcast with the same flag does nothing; only a flip answers queued
                // calls and retunes.
                if (newMeetingWaiting != meetingWaiting) {
                    meetingWaiting = newMeetingWaiting
                    if (!meetingWaiting) {
                        /* Answer any pending calls. */
                        while (true) {
                            // poll() removes the head or returns null when the queue is empty,
                            // which ends the loop. Each call goes through answerRingingCall, which
                            // re-enters onCallState for that call.
                            val pendingCall = pendingCalls.poll() ?: break
                            answerRingingCall(pendingCall)
                        }
                    }
                    // Retunes after the flip; with the flag set and live calls present, updateTone
                    // plays the call-waiting tone.
                    updateTone()
                    if (!meetingWaiting) {
                        /* Update the call UI. */
                        updateCurrentCall()
                    }
                }
            }
        }
        meetingWaitingReceiver.register(context)
    }

    /**
     * Handle a call state notification for a tracked call.
     */
    fun onCallState(callId: Int, state: Int, lastStatus: Int, extraStatus: Int, extras: Bundle?) {
        LOG.info("onCallState, id: $callId state: $state lastStatus: $lastStatus")
        // Unknown ids are ignored, so callbacks for calls never passed to trackCall, or already
        // removed, change nothing.
        val call = findCall(callId) ?: return

        // The last argument tells the call whether it is the only tracked one. The result says
        // whether the call has ended and must be dropped from the table.
        val callFinished = call.onCallStateChanged(state, lastStatus, extraStatus, extras, callCount == 1)
        // Heads-up mode is used while a call rings and the device doesn't prefer the full-screen
        // UI. The tone update is then skipped here, and updateCurrentCall doesn't start a screen.
        val headsUp = hasRingingCall() && !deviceState.prefersFullScreenCallUi()
        val forceStart = deviceState.shouldForceCallUi() && hasRingingCall()
        if (!headsUp) {
            updateTone()
        }
        // Runs while a finishing call is still in the table, so the screen is chosen from the
        // state this callback just applied.
        updateCurrentCall(inHeadsUpMode = headsUp, forceStartActivity = forceStart)

        if (callFinished) {
            callTable.withWriteLock {
                map.remove(callId)
            }
            // With one call left there is no second leg to transfer, so the recorded id is
            // cleared.
            if (callTable.count() == 1) {
                transferCallId = -1
            }
            pendingCalls.remove(call)
            if (callCount == 0) {
                LOG.info("No remaining calls")
                // Leaving call mode happens only when the table becomes empty; this pairs with
                // enterCall in trackCall, which is called when the first call is added.
                context.logger!!.exitCall()
            }
            // This second pass sets inBackground, so updateCurrentCall can bring a remaining held
            // or waiting call forward, or broadcast that no calls are in progress.
            updateCurrentCall(true, headsUp)

            /* Retry an emergency call without location information if it was rejected. */
            if (lastStatus != 0 && (lastStatus != -1 && lastStatus >= 400 && call.failureInfo != null) &&
                    call.isEmergency && call.hasEmergencyLocation) {
                // The stored receiver and calling-from value are copied onto the retry intent,
                // then the receiver is cleared and the failure status saved, so the retry reports
                // to the original caller.
                val receiver = callSettings.resultReceiver
                val callingFrom = callSettings.callingFrom
                val retryIntent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.call.CALL")
                retryIntent.putExtra("result_receiver", receiver)
                retryIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, call.remoteNumber)
                retryIntent.putExtra("IsEmergencyVoIPCall", true)
                retryIntent.putExtra("HasEmergencyLocationInformation", false)
                retryIntent.putExtra("CallingFrom", callingFrom)
                callSettings.resultReceiver = null
                callSettings.emergencyFailureStatus = lastStatus
                // Runs synchronously inside this callback; with the location flag false, makeCall
                // dials without the civic address and, on success, tracks a new call.
                makeCall(retryIntent)
            }
            // When an emergency call that was sent without location ends, with any status, the
            // calling-from value and the saved failure status are cleared; the result receiver is
            // not touched here.
            if (call.isEmergency && !call.hasEmergencyLocation) {
                callSettings.callingFrom = null
                callSettings.emergencyFailureStatus = null
            }
            // This is the opposite of the retry status test. A non-zero status that isn't a
            // 400-or-more failure with failureInfo clears all three emergency fields for any
            // emergency call; status 0 clears nothing here.
            if (lastStatus != 0 && !(lastStatus != -1 && lastStatus >= 400 && call.failureInfo != null) &&
                    call.isEmergency) {
                callSettings.resultReceiver = null
                callSettings.callingFrom = null
                callSettings.emergencyFailureStatus = null
            }
        }

        // Checked on every state callback, whether or not the call finished. Only a non-empty
        // value that differs from the stored idInfo updates the call and broadcasts
        // EXTRA_REMOTE_IDENTITY_CHANGE.
        if (extras?.getString("EXTRA_ID_INFO") != null) {
            val idInfo = extras.getString("EXTRA_ID_INFO")!!
            if (idInfo.isNotEmpty() && extras.getString("EXTRA_ID_INFO") != call.idInfo) {
                call.idInfo = extras.getString("EXTRA_ID_INFO")
                val broadcastIntent = Intent("NotifyPersistentCallEvent")
                broadcastIntent.putExtra("CallEvent", CallEvent.EXTRA_REMOTE_IDENTITY_CHANGE)
                broadcastIntent.putExtra("EXTRA_ID_INFO", extras.getString("EXTRA_ID_INFO"))
                broadcaster.send(broadcastIntent)
            }
        }

        // Uses the same heads-up decision as the UI update and names this call as active. When no
        // calls are left, updateNotification cancels the call notifications instead.
        updateNotification(headsUp, activeCallId = callId)
    }

    /**
     * Reads the table under its read lock; returns null for unknown or removed ids.
     */
    override fun findCall(callId: Int): Call? {
        return callTable.withReadLock {
            map[callId]
        }
    }

    /**
     * Counts calls whose state is neither 6 nor 100; makeCall compares this with its call limit,
     * and hasActiveCalls tests it against zero.
     */
    override fun countLiveCalls(): Int {
        return calls.count { it.state != 6 && it.state != 100 }
    }

    /**
     * Mark a call as having hit a [CallEvent].
     */
    override fun markCallEvent(callId: Int, event: CallEvent) {
        LOG.info("Mark call $callId as hitting event: $event")
        // Asks for a broadcast, unlike markAllCallsEvent, which broadcasts once itself and marks
        // each call without one.
        markCallHit(callId, event, true)
    }

    /**
     * Update the notification and/or InCallUI state based on the current state of calls
     *
     * @param inBackground
     * Whether to bring a background call forward if no call UI is found
     * @param inHeadsUpMode
     * Don't start the activity for the new call
     * @param forceStartActivity
     * Start the activity directly even if the app is not in the foreground
     * @param activeCallId - active call id or -1
     * @param heldCallId - held call id or -1
     * @param mergedCallId - merged call id or -1
     * @param intentExtras Extras to pass on when launching a new activity.
     */
    override fun updateCurrentCall(
        inBackground: Boolean,
        inHeadsUpMode: Boolean,
        forceStartActivity: Boolean,
        activeCallId: Int,
        heldCallId: Int,
        mergedCallId: Int,
        intentExtras: Bundle?
    ) {
        // Only the redacted copy is logged; the original extras are what get merged into the
        // launch intent.
        val safeExtras = PiiRedactor.instance.redactBundle(intentExtras)

        LOG.info(with(StringBuilder()) {
            append("updateCurrentCall: background: ")
            append(inBackground)
            append(" active: ")
            append(activeCallId)
            append(" held: ")
            append(heldCallId)
            append(" merged: ")
            append(mergedCallId)
            append(" use headsup notification: ")
            append(inHeadsUpMode)
            append(" force start activity: ")
            append(forceStartActivity)
            append(" intent extras: ")
            append(safeExtras)
            toString()
        })

        // First attempt uses the calls as they stand; null means that no current call state maps
        // to a screen.
        var callIntent = buildCallIntent()
        LOG.info("Found UI for active call: $callIntent")

        var isKeyguardLocked = false
        // No screen fits and the caller allows bringing a call forward. The named active call is
        // used unless it is missing or in state 6; otherwise the first call not in state 6 is
        // used. That call is moved one step toward the foreground, then the intent is built again.
        if (callIntent == null && inBackground) {
            var background = if (activeCallId == -1) null else findCall(activeCallId)
            if (background?.state == 6) {
                background = null
            }
            if (background == null) {
                background = calls.firstOrNull { it.state != 6 }
            }
            if (background != null) {
                when {
                    // Waiting becomes not waiting, HELD_VOIP becomes ACTIVE and
                    // HELD_USER_BACKGROUND becomes HELD_USER, reversing what makeCall and
                    // switchToCall do when they push calls back.
                    background.isWaiting -> background.setWaiting(false)
                    background.hasHoldStatus(HoldStatus.HELD_VOIP) -> background.setHoldStatus(HoldStatus.ACTIVE)
                    background.hasHoldStatus(HoldStatus.HELD_USER_BACKGROUND) -> background.setHoldStatus(HoldStatus.HELD_USER)
                    else -> LOG.warn("Unexpectedly found call: $background")
                }
            }

            callIntent = buildCallIntent()
            LOG.info("Found UI for background call: $callIntent")
        }

        if (callIntent != null) {
            if (intentExtras != null) {
                // Caller extras go on after buildCallIntent's own, so a key such as CALL_ID in
                // them replaces the built value, and the check below reads the merged values.
                callIntent.putExtras(intentExtras)
            }

            // In heads-up mode no screen is started; the notification carries the call.
            if (!inHeadsUpMode) {
                // check if the current Call UI is already in the Foreground for same call
                var callId = callIntent.getIntExtra("CALL_ID", -1)
                var heldId = callIntent.getIntExtra("HELD_CALL_ID", -1)
                var mergedId = callIntent.getIntExtra("MERGED_CALL_ID", -1)

                // Avoids restarting the in-call screen when it would show the same active, held
                // and merged ids the caller named. For example, InAudioCallActivity with CALL_ID 3
                // and no other legs, called with activeCallId 3 and -1 for the rest, starts
                // nothing.
                if (!((callIntent.component!!.className == InAudioCallActivity::class.java.name) && (callId == activeCallId) && (heldId == heldCallId) && (mergedId == mergedCallId))) {

                    LOG.info("Start activity: $callIntent")
                    // If the app is in the foreground, start the activity directly
                    if (foregroundTracker.inForeground || forceStartActivity) {
                        context.startActivity(callIntent)
                    } else {

                        // From the background, the activity is started directly only when the
                        // device is locked or not active; otherwise the intent is sent through the
                        // broadcaster.
                        val pm = deviceState

                        if (pm.isLocked() || !pm.isActive()) {
                            isKeyguardLocked = true
                        }

                        /* When locked or the screen is off, start the activity directly;
                         * otherwise broadcast the call intent. */
                        if (isKeyguardLocked) {
                            context.startActivity(callIntent)
                        } else {
                            broadcaster.send(callIntent)
                        }
                    }
                }
            }

        } else if (inBackground) {
            LOG.info("All calls are no longer in progress from a UI point of view")

            // Reports the state of the last call that is not waiting, alerting or active, or 6
            // when there is no such call, including when the table is empty.
            var callState = 6
            calls.forEach {
                if (!it.isWaiting && !it.isIncomingAlerting && !it.isActive) {
                    callState = it.state
                }
            }
            val bcast = Intent("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.NoCallsInProgress")
            bcast.putExtra("CALL_STATE", callState)
            broadcaster.send(bcast)
        }

        // Heads-up callers skip this step; onCallState already decided for itself whether to
        // update the tone in that case.
        if (!inHeadsUpMode) {
            LOG.info("Not heads-up - playing tone and clearing old heads-up notifications")
            updateTone()
            updateNotification(inHeadsUpMode = true, activeCallId = activeCallId)
        }
    }

    override fun hangupAll() {
        // Iterates the copy that calls returns, so hangupCall removing three-way legs from the
        // table doesn't disturb this loop.
        calls.forEach { call ->
            hangupCall(call.callId)
        }
    }

    override fun switchToCall(callId: Int, hangupOthers: Boolean, forceStartActivity: Boolean) {

        LOG.info("Switch to call $callId")

        val call = findCall(callId)
        // Does nothing for unknown calls or for calls that aren't active.
        if (call == null || !call.isActive) {
            return
        }

        // With hangupOthers set, every other call is hung up through pjsua. Otherwise a ringing
        // call is left alone, a user-held call becomes HELD_USER_BACKGROUND and any other call
        // becomes HELD_VOIP, so that only the chosen call is in front.
        calls.filterNot { it === call }.forEach { other ->
            when {
                hangupOthers -> context.pjsua!!.hangupCall(other.callId)
                other.isIncomingAlerting -> CallToneLog.log("Call ", "${other.callId} is unanswered, so not putting it on hold", LOG)
                other.hasHoldStatus(HoldStatus.HELD_USER) -> other.setHoldStatus(HoldStatus.HELD_USER_BACKGROUND)
                else -> other.setHoldStatus(HoldStatus.HELD_VOIP)
            }
        }

        when {
            call.isIncomingAlerting -> {
                LOG.info("Answer switched call: ${call.callId}. Force start activity? $forceStartActivity")

                val answerCallBundle = Bundle()

                // Without microphone permission the call isn't answered here.
                // ANSWER_ON_PERMISSION_GRANTED is sent with the screen intent instead.
                if (permissions.getPermissionState(Permission.MICROPHONE).currentlyGranted) {
                    call.sipEngine!!.answerCall(call.callId, null)
                } else {
                    CallToneLog.log("Not answering ", "${call.callId} as we don't have microphone permission", LOG)
                    answerCallBundle.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.ANSWER_ON_PERMISSION_GRANTED", true)
                }
                // Cleared whether or not the call was answered, so buildCallIntent doesn't route
                // it to the waiting-call screens.
                call.setWaiting(false)
                updateCurrentCall(forceStartActivity = forceStartActivity, intentExtras = answerCallBundle)
            }
            // A user-held call stays held but returns to the foreground hold state; a HELD_VOIP
            // call is resumed instead.
            call.hasHoldStatus(HoldStatus.HELD_USER_BACKGROUND) -> {
                call.setHoldStatus(HoldStatus.HELD_USER)
                updateCurrentCall(forceStartActivity = forceStartActivity)
            }
            call.hasHoldStatus(HoldStatus.HELD_VOIP) -> {
                call.setHoldStatus(HoldStatus.ACTIVE)
                updateCurrentCall(forceStartActivity = forceStartActivity)
            }
        }
    }

    /**
     * Each read copies the table's values into a new ArrayList, so callers can iterate while the
     * table changes.
     */
    override val calls: List<Call>
        get() = ArrayList(callTable.values())

    override fun acquireVolumeControl() {
        volumeRefCount++

        if (volumeRefCount == 1) {
            val audioControl = audioController
            // Only the first holder sets MODE_IN_COMMUNICATION and logs the voice-call volume
            // against its maximum; later holders just add to the count.
            audioControl.audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            MessageLogger3.log("Volume is ", audioControl.audioManager.getStreamVolume
                (AudioManager.STREAM_VOICE_CALL),
                    " / ", audioControl.audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                    AudioRouteManager.LOG)
        }
    }

    override fun releaseVolumeControl() {
        // Only lowers the count; the audio mode is left as it is, and the next acquire that brings
        // the count back to 1 sets it again.
        volumeRefCount--
    }

    override fun hasRingingCall(): Boolean {
        // A call counts as ringing in state 2 or 3; onCallState uses this to choose heads-up mode
        // and forced UI.
        return calls.any { it.state == 2 || it.state == 3 }
    }

    override fun updateNotification(inBackground: Boolean, inHeadsUpMode: Boolean, activeCallId: Int) {
        // With calls present, the notification manager redraws from the full call list along with
        // the mode flags and the active id.
        if (callCount > 0) {
            context.callNotificationManager.updateCallNotification(calls, inBackground, inHeadsUpMode, activeCallId)
        } else {
            /* Otherwise we could leave a notification in place with no corresponding call. */
            context.executor.cancelCallNotifications()
            context.executor.notification = null
        }
    }

    override fun hasActiveCalls(): Boolean {
        return (countLiveCalls() > 0)
    }

    /**
     * Builds the intent for the call UI that matches the current calls, or null if there is none.
     */
    fun buildCallIntent(): Intent? {
        // Stays null unless one of the cases below picks a screen, and a null class makes the
        // method return null.
        var callUiClass: Class<*>? = null
        val callIntent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.UPDATE_IN_CALL_UI")

        val n = callCount
        val answerableCalls = ArrayList<Call>(n)
        val unansweredCalls = ArrayList<Call>(n)
        val outgoingUnansweredCalls = ArrayList<Call>(n)
        val waitingCalls = ArrayList<Call>(n)
        val backgroundCalls = ArrayList<Call>(n)
        val heldCalls = ArrayList<Call>(n)
        val threeWayCalls = ArrayList<Call>(n)
        val activeCalls = ArrayList<Call>(n)
        var inCallUiCall:Call? = null
        var heldCall: Call? = null

        LOG.info("Consider calls: $calls")

        // Only active calls are sorted. Each goes into exactly one of the waiting, unanswered,
        // three-way, held or background lists by the first test that matches, and may also go into
        // the answerable and early-media lists.
        calls.forEach { call ->
            if (call.isActive) {
                activeCalls.add(call)

                if (call.isAnswerable) {
                    answerableCalls.add(call)
                }

                /* Separate out outgoing (unanswered) calls from the held calls. */
                if (call.earlyMedia) {
                    outgoingUnansweredCalls.add(call)
                }

                when {
                    call.isWaiting -> waitingCalls.add(call)
                    call.isIncomingAlerting -> unansweredCalls.add(call)
                    call.hasHoldStatus(HoldStatus.ACTIVE_THREE_WAY) -> threeWayCalls.add(call)
                    // HELD_USER and any other on-hold status both go to heldCalls, whose first
                    // entry becomes the in-call screen's main call below.
                    call.hasHoldStatus(HoldStatus.HELD_USER) -> heldCalls.add(call)
                    call.holdStatus.isOnHold -> heldCalls.add(call)
                    else -> backgroundCalls.add(call)
                }
            }
        }

        when {
            // During a meeting the first ringing call is declined locally; this case sets no
            // class, so no screen is returned.
            meeting_state && !unansweredCalls.isEmpty() -> {
                /* The user is in a meeting, so decline any incoming calls. */
                inCallUiCall = unansweredCalls[0]
                inCallUiCall.rejectLocally()
            }
            // Waiting calls get a screen only when no call is answerable. With more than one
            // active call, CallWaitingAnswerActivity is used and the waiting flag is kept; with a
            // single active call, SingleCallAnswerActivity is used and the flag is cleared.
            !waitingCalls.isEmpty() && answerableCalls.isEmpty() -> {
                inCallUiCall = waitingCalls[0]

                LOG.info("Call: $inCallUiCall is waiting with ${activeCalls.size} calls active")

                if (activeCalls.size > 1) {
                    /* Multiway call case. */
                    callUiClass = CallWaitingAnswerActivity::class.java
                } else {
                    /* Normal incoming call case. */
                    callUiClass = SingleCallAnswerActivity::class.java
                    inCallUiCall.setWaiting(false)
                }

                callIntent.putExtra("CALL_ID", inCallUiCall.callId)

                // OUTGOING_UNANSWERED is added when an early-media call is active alongside the
                // waiting one.
                if (!outgoingUnansweredCalls.isEmpty()) {
                    LOG.info("There is also an outgoing unanswered call: ${outgoingUnansweredCalls[0]}")
                    callIntent.putExtra("OUTGOING_UNANSWERED", true)
                }
            }
            !unansweredCalls.isEmpty() -> {
                //Unanswered call case
                inCallUiCall = unansweredCalls[0]

                LOG.info("Call: $inCallUiCall is unanswered")

                callUiClass = SingleCallAnswerActivity::class.java
                callIntent.putExtra("CALL_ID", inCallUiCall.callId)
            }
            !heldCalls.isEmpty() || !threeWayCalls.isEmpty() -> {
                //Active call/call held case
                if (!heldCalls.isEmpty()) {
                    inCallUiCall = heldCalls[0]
                    LOG.info("Call $inCallUiCall is active")
                    //there is a held call as well!
                    if (!backgroundCalls.isEmpty()) {
                        heldCall = backgroundCalls[0]
                        LOG.info(" with held call: $heldCall")
                        callIntent.putExtra("HELD_CALL_ID", heldCall.callId)
                    }
                } else {
                    inCallUiCall = threeWayCalls[0]
                    LOG.info("Call $inCallUiCall is active TWC")
                    // The second three-way leg is sent as MERGED_CALL_ID; with only one leg, no
                    // merged id is added.
                    if (threeWayCalls.size > 1) {
                        LOG.info(" with second leg: ${threeWayCalls[1]}")
                        callIntent.putExtra("MERGED_CALL_ID", threeWayCalls[1].callId)
                    } else {
                        LOG.error("Only one three way call leg! ${calls}")
                    }
                }

                callUiClass = InAudioCallActivity::class.java
                callIntent.putExtra("CALL_ID", inCallUiCall.callId)

                // REMOTE_VIDEO is true when lastEvent is 1, the same test CpuBoundReceiver uses to
                // detect a call with video.
                val isRemoteVideo = inCallUiCall.lastEvent == 1
                callIntent.putExtra("REMOTE_VIDEO", isRemoteVideo)
                callIntent.putExtra("CALL_STATE", inCallUiCall.state)
                // check if sending call event notification
                if ((transferCallId != inCallUiCall.callId) && (transferCallId != -1) &&
                        ((heldCall != null) && (heldCall.callId == transferCallId))) {
                    // For example, with transferCallId 3, a shown call 5 and a held call 3, the
                    // intent gets CALL_TRANSFER; a shown call 3, or a held call 7, gives none.
                    callIntent.putExtra("CALL_TRANSFER", true)
                }
            }
        }

        if (callUiClass != null) {
            // The caller-identity text last received in onCallState is forwarded to whichever
            // screen is chosen.
            if (inCallUiCall?.idInfo != null) {
                callIntent.putExtra("EXTRA_ID_INFO", inCallUiCall.idInfo)
            }
            // NEW_TASK lets startActivity run from a non-activity context, and SINGLE_TOP delivers
            // the intent to an instance already on top through onNewIntent.
            callIntent.setClass(context, callUiClass).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NO_USER_ACTION
            )
        }

        return if (callUiClass == null) null else callIntent
    }

    /**
     * These explicit getters return the injected delegates; the JvmName annotations on the
     * properties keep the generated getters from clashing with them.
     */
    fun getCosInterface(): CosSettings {
        return this.networkState
    }

    fun getCallSettings(): CallSettings {
        return this.callSettings
    }

    fun getDeviceState(): DeviceState {
        return this.deviceState
    }

    fun getBroadcaster(): Broadcaster {
        return this.broadcaster
    }

    fun setCallIntentsEnabled(enable:Boolean) {

        CallToneLog.log(if (enable) "Allow" else "Disallow", " call intents to be accepted by the app", LOG)
        // A disabled component can't be launched by intents, so toggling this activity controls
        // whether the app accepts call intents; DONT_KILL_APP keeps the process alive while the
        // state changes.
        val componentToEnable = ComponentName("com.cysadex.cp.New_Horizon_Communications_1216",
                "com.cysadex.cp.New_Horizon_Communications_1216.MainActivityTel")
        val pm = context.applicationContext.packageManager
        pm.setComponentEnabledSetting(componentToEnable,
                if (enable)PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)
    }

    fun updateTone() {
        // Without a ToneGenerator, no tone path runs at all, including the native ringback.
        if (toneGenerator == null) {
            LOG.warn("No ToneGenerator.  Tones will not play.")
            return
        }

        // stop any current tone
        if((getPjsTonegen() !=null) && tonegen!!.toneActive){
            // Any running native tone is stopped first, so each branch below starts from silence.
            PjsTonegen.nativePjsTonegenStopTone(tonegen!!.peerHandle, tonegen!!.nativeHandle)
            tonegen!!.toneActive = false
        }

        // Order of choice: a ringing call silences everything; then a waiting call, or live calls
        // while a meeting waits, plays call waiting; then an early-media call with no media-active
        // call plays ringback; otherwise silence. For example, one outgoing early-media call with
        // no media plays ringback.
        if (!errorTonePending) {
            /* only allow normal tones if no call is ringing */
            val incomingCall = calls.firstOrNull { it.isAnswerable }
            if (incomingCall != null) {
                CallToneLog.log("Call with ID ", "${incomingCall.callId} currently is ringing", LOG)
                LOG.info("A call is ringing - don't play tone")
                ringbackPlaying = false
                toneGenerator!!.stopTone()
                return
            }
            val waitingCall = calls.firstOrNull { it.isWaiting }
            if (waitingCall != null) {
                CallToneLog.log("Call with ID ", "${waitingCall.callId} currently waiting", LOG)
            }
            if (waitingCall != null || (hasActiveCalls() && meetingWaiting)) {
                LOG.info("Play waiting ringback tone")
                ringbackPlaying = true
                toneGenerator!!.startTone(ToneGenerator.TONE_SUP_CALL_WAITING)
                return
            }

            val outgoingCall = calls.firstOrNull { it.earlyMedia }
            if (outgoingCall != null) {
                CallToneLog.log("Call with ID ", "${outgoingCall.callId} currently outgoing unanswered", LOG)
                val mediaCall = calls.firstOrNull { it.mediaIsActive }
                if (mediaCall != null) {
                    CallToneLog.log("Call with ID ", "${mediaCall.callId} currently has incoming media", LOG)
                }

                /* Only play ringback while no call has incoming media. */
                if (mediaCall == null) {
                    LOG.info("Play ringing ringback tone")
                    // getPjsTonegen creates the native generator on first use; if it returns null,
                    // the Android US ringback plays instead.
                    if(getPjsTonegen() != null){
                        PjsTonegen.nativePjsTonegenStartTone(tonegen!!.toneType, tonegen!!.peerHandle,
                                tonegen!!.nativeHandle, 1)
                        tonegen!!.toneActive = true
                    } else {
                        LOG.warn("No PJSIP tonegen object - default to Android US ringback")
                        ringbackPlaying = true
                        toneGenerator!!.startTone(ToneGenerator.TONE_CDMA_NETWORK_USA_RINGBACK)
                    }
                    return
                }
            }

            if (ringbackPlaying) {
                LOG.info("Stop any ringback tone")
            }
            ringbackPlaying = false
            toneGenerator!!.stopTone()
        } else {
            // The flag is cleared even when no tone plays, so each flagged outage leads to at most
            // one error tone.
            if (get<NativeTelephony>().isInCall()){
                LOG.info("Play error tone")
                ringbackPlaying = true
                toneGenerator!!.startTone(ToneGenerator.TONE_SUP_PIP)
            }
            errorTonePending = false
        }
    }

    /**
     * Brings the call screens up to date. showInCallUi starts the in-call screen, returningToCall
     * brings back a call left in the background.
     */
    fun updateCalls(
        showInCallUi: Boolean = false,
        returningToCall: Boolean = false,
        callId: Int = -1,
        heldCallId: Int = -1,
        mergedCallId: Int = -1
    ) = updateCurrentCall(
        inBackground = returningToCall,
        forceStartActivity = showInCallUi,
        activeCallId = callId,
        heldCallId = heldCallId,
        mergedCallId = mergedCallId
    )

    /**
     * Switches to the call (SWITCH_CALL): a ringing one is answered and its screen started, a
     * held one resumed; the others are held, or hung up when dropOthers is set.
     */
    fun answerRingingCallOrDrop(callId: Int, dropOthers: Boolean, incomingAlerting: Boolean) =
        switchToCall(callId, dropOthers, incomingAlerting)

    /**
     * Answers through answerCallWrapper with status 180, marks the call as waiting when other
     * calls exist, then feeds onCallState state 2 with the same status, which refreshes the UI,
     * tone and notification.
     */
    fun answerRingingCall(call: Call) {
        val callId = call.callId
        context.pjsua!!.answerCallWrapper(callId,
                180, null)

        if (callCount > 1) {
            /* Mark the new call as waiting. */
            LOG.info("More than one call - set new call as waiting")
            call.setWaiting(true)
        }

        /* Report the ringing state for the answered call. */
        onCallState(callId, 2,
                180, -1, null)
    }

    fun getPjsTonegen(): PjsTonegen? {
        if (tonegen == null) {
            // Create tonegen
            val phoneNumberFormatter = get<PhoneNumberFormatter>()
            // The stored region code defaults to "US" and is turned into a calling country code,
            // so "US" gives 1. Once created, the generator is reused, so later region changes
            // don't affect it.
            var regionCode = PreferenceStore2.getString(
                    "com.cysadex.cp.New_Horizon_Communications_1216.RegionCode",
                    "US", false)
            // Get country code from the region code
            val countryCode = phoneNumberFormatter.phoneUtil.getCountryCodeForRegion(
                    regionCode)
            MessageLogger3.log("Country code for ringback: ", countryCode, LOG)
            // Set up tonegen
            tonegen = PjsTonegen.create(countryCode)
        }
        return tonegen
    }

    fun hangupCall(callId: Int) {
        LOG.info("Hangup call:" + callId)
        val call = findCall(callId)
        if (call != null) {
            // For a three-way leg, every three-way leg is first dropped from the table and the
            // notification redrawn; the SIP hangup below still runs for this call.
            if (call.holdStatus == HoldStatus.ACTIVE_THREE_WAY) {
                /* Stop tracking all legs of the three way call. */
                callTable.withWriteLock {
                    val iterator = map.entries.iterator()
                    while (iterator.hasNext()) {
                        val entryIterator = iterator.next()
                        val c = entryIterator.value
                        if (c.holdStatus == HoldStatus.ACTIVE_THREE_WAY) {
                            iterator.remove()
                        }
                    }
                }

                updateNotification()
            }

            with(call) {
                logger.info("hangup: ${this}")

                // The merged leg is read before unmerge, so it can still be hung up after the link
                // is cleared.
                val merged = mergedCall
                if (merged != null) {
                    /* Unmerge the two calls before hanging up. */
                    unmerge()
                }

                sipEngine!!.hangupCall(callId)

                /* Hang up the merged leg too. */
                if (merged != null) {
                    sipEngine!!.hangupCall(merged.callId)
                }
            }
        } else {
            LOG.error("Call not found: $callId")
        }
    }

    /**
     * Makes an outgoing call.
     */
    fun makeCall(intent: Intent) {
        /* Make a call. */
        val rr = intent.getParcelableExtra<ResultReceiver?>("result_receiver")
        // Checks run in order: domain, number length, cell call, call limit, then meeting. Each
        // failure sends code 1 with an error bundle to the caller's ResultReceiver and returns.
        val domain = ppsConfig.ppsData?.domain
        if (domain == null) {
            LOG.warn("makeCall - no domain to make call")
            rr!!.send(1,
                    MakeCallActivity.createErrorBundle("Bad config"))
            return
        }

        /* Remove any separators (dashes, parentheses, spaces, etc) from the number. */
        val number = PhoneNumberUtils.stripSeparators(
                intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER))
        // More than 32 characters after stripping is refused. For example, "+1 (555) 010-0199"
        // strips to "+15550100199", 12 characters, and passes.
        if (number.length > 32) {
            LOG.warn("Very long number! Length " + number.length)
            toaster.show(R.string.call_very_long_number)
            rr!!.send(1,
                MakeCallActivity.createErrorBundle("Bad DN"))
            return
        }

        // Any cellular call that isn't idle blocks VoIP dialling.
        if (!cellCallMonitor.isIdle()) {
            LOG.warn("User trying to make outgoing call while already in cell call")
            toaster.show(R.string.call_cell_call_in_progress)
            rr!!.send(1,
                MakeCallActivity.createErrorBundle("Active mobile call"))
            return
        }

        // The limit is 1 only when calling, VoIP and attended transfer are all disallowed; any one
        // of them allowed raises it to 2 and switches the message shown.
        val maxCalls: Int
        val callMessageRes: Int
        if(!getCosInterface().isCallingAllowed &&
                !getCosInterface().isVoipAllowed && !getCosInterface().isAttendedCallTransferAllowed){
            maxCalls = 1
            callMessageRes = R.string.call_another_in_progress
        } else {
            maxCalls = 2
            callMessageRes = R.string.call_maximum_number_of_calls
        }
        // The call is refused once live calls reach maxCalls. With maxCalls 2, for example,
        // the call is refused once two or more calls are live.
        if (maxCalls <= countLiveCalls()) {
            LOG.info("Already have active call - display toast")
            toaster.show(callMessageRes)
            rr!!.send(1,
                MakeCallActivity.createErrorBundle("Active VoIP call"))
            return
        }

        if (meeting_state) {
            /* User is in a meeting, display toast. */
            LOG.info("User trying to make call while in meeting")
            toaster.show(R.string.call_meeting_in_progress)
            rr!!.send(1,
                MakeCallActivity.createErrorBundle("Active meeting"))
            return
        }

        /* Background all of the calls before starting the new call. */
        val calls = this@CallManager.calls
        LOG.info("Backgrounding all calls: $calls")

        // ACTIVE goes to HELD_VOIP and HELD_USER to HELD_USER_BACKGROUND, which
        // updateCurrentCall's background step reverses; a three-way leg is logged with a stack
        // trace and left as it is.
        calls.forEach { call ->
            when {
                call.hasHoldStatus(HoldStatus.ACTIVE) ->
                    call.setHoldStatus(HoldStatus.HELD_VOIP)
                call.hasHoldStatus(HoldStatus.HELD_USER) ->
                    call.setHoldStatus(HoldStatus.HELD_USER_BACKGROUND)
                call.hasHoldStatus(HoldStatus.ACTIVE_THREE_WAY) ->
                    LOG.errorWithThrowable("Attempted to put three way call into the background!",
                        Exception())
            }
        }

        /* Single element arrays so the call id and uri can be returned by reference. */
        val callIdArr = IntArray(1)
        val uriArr = arrayOfNulls<String>(1)

        /* We may have a string of dtmf digits to play after the call is set up. */
        val number_pt = PhoneNumberUtils.extractNetworkPortion(number)
        // The network portion stops at the first pause or wait character, and the rest becomes the
        // post-dial DTMF queue. For example, "5550100,123" dials 5550100 and queues the part from
        // the comma on.
        var postDigits = PhoneNumberUtils.extractPostDialPortion(number)

        // Uri.encode percent-encodes characters such as + and # in the user part of the SIP URI.
        val uri = "sip:" + Uri.encode(number_pt) + "@" + domain

        val isEmergencyCall = intent.getBooleanExtra("IsEmergencyVoIPCall", false)
        val hasEmergencyCivicAddress = intent.getBooleanExtra("HasEmergencyLocationInformation", false)
        val callingFrom = intent.getStringExtra("CallingFrom")
        // Stored before dialling, so that onCallState can copy it onto an emergency retry.
        callSettings.callingFrom = callingFrom

        val shouldSendCivicAddress = isEmergencyCall && hasEmergencyCivicAddress

        var result: Int
        val pjsua = context.pjsua
        /* If there is an emergency civic address, make a call using that */
        result = if (shouldSendCivicAddress) {
            // A missing pjsua gives result -1 in both branches, which ends as an "Unknown" error.
            if(pjsua == null) {
                -1
            } else {
                val location = callSettings.emergencyLocation
                // Missing location fields are sent as empty strings.
                val country = location?.country ?: ""
                val houseNumber = location?.houseNumber ?: ""
                val houseNumberSuffix = location?.houseNumberSuffix ?: ""
                val preDirectional = location?.preDirectional ?: ""
                val postDirectional = location?.postDirectional ?: ""
                val postalCode = location?.postalCode ?: ""
                val stateOrProvince = location?.stateOrProvince ?: ""
                val city = location?.city ?: ""
                val streetName = location?.streetName ?: ""
                val streetSuffix = location?.streetSuffix ?: ""
                val addressLine2 = location?.addressLine2 ?: ""
                pjsua.makeCivicAddressCall(uri, callIdArr, uriArr,
                    LocationAddress(country, houseNumber, houseNumberSuffix,
                        preDirectional, postDirectional,
                        postalCode, stateOrProvince,
                        city, streetName, streetSuffix,
                        addressLine2))
            }
        } else {
            if(pjsua == null) {
                -1
            } else {
                pjsua.makeCall(uri, callIdArr, uriArr)
            }
        }

        if (shouldSendCivicAddress) {
            // Only a location call that pjsua accepted keeps its receiver in callSettings, and
            // onCallState hands that receiver to the retry without location if the call is later
            // rejected.
            if (result == 0) {
                callSettings.resultReceiver = rr
            } else {
                /* If the location is rejected, fall back to making the call without it. */
                LOG.error("PJSIP library rejected location information. Trying to make call without it")

                // A rejected location call is dialled once more plainly; this result replaces the
                // first one for all steps below.
                result = pjsua?.makeCall(uri, callIdArr, uriArr) ?: -1
            }
        }

        var toastMessageResourceId = -1
        // Only result 0 tracks the call and reports success; every other result reports code 1.
        if (result == 0) {
            /* Track the new call straight away, as its call state broadcast only arrives
             * after pjsua returns. */
            val call = trackCall(callIdArr[0], uri, false, uriArr[0],
                isEmergency = isEmergencyCall, emergencyLocation = hasEmergencyCivicAddress)

            if (!postDigits.isNullOrEmpty()) {
                /* Set pending PDD to be played once call is established */
                call.dtmfQueue = DialedDigits(postDigits)
            }

            /* Update notification and play tone */
            updateCurrentCall()
            rr!!.send(0, null)
        } else {
            // Result 70010 is reported like the call limit: the same message as the limit check
            // and "Active VoIP call".
            if (result == 70010) {
                LOG.info("Run out of calls - display toast")
                val notifier = callNotifier
                toastMessageResourceId = callMessageRes

                LOG.info("Reached the max call number so can't make another call - show toast")
                toaster.show(toastMessageResourceId)
                rr!!.send(1,
                    MakeCallActivity.createErrorBundle("Active VoIP call"))
            } else {
                rr!!.send(1, MakeCallActivity.createErrorBundle("Unknown"))
            }
        }
    }

    fun markAllCallsEvent(event: CallEvent, metricName: String) {
        LOG.info("Mark all calls as hitting event: $event")

        // With no calls, nothing happens. Otherwise a persistent event is broadcast once without a
        // call id and flags an outage, each call is marked without its own broadcast, and the
        // analytics event is sent with the current cid.
        if (callCount > 0) {
            if (event.isPersistent) {
                LOG.info("Send broadcast that we hit CallEvent: $event")
                val broadcastIntent = Intent("NotifyPersistentCallEvent")
                        .putExtra("CallEvent", event)
                broadcaster.send(broadcastIntent)

                flagNetworkOutage()
            }

            calls.forEach { call -> markCallHit(call.callId, event, false) }
            val statsReporter = get<CallStatsReporter>()
            val attributes = statsReporter.newAttributes().apply {
                put("cid", statsReporter.currentCid())
            }
            get<AnalyticsTracker>().trackEventWithData(metricName, attributes)
        }
    }

    /**
     * @param callId
     * Call to mark as hitting event
     * @param event the [CallEvent] which this call has hit
     * @param shouldBroadcast should send a broadcast event [CallEvent]
     */
    fun markCallHit(callId: Int, event: CallEvent, shouldBroadcast: Boolean) {
        val call = findCall(callId)
        if (call != null) {
            val callDuration = call.duration
            val currentCallDuration = (callDuration - call.lastEventTime)
            // An event is recorded only when duration minus lastEventTime exceeds 10000 ms for
            // outage-affected events, or 0 ms for others. For example, 25000 minus 20000 gives
            // 5000, which skips an outage-affected event but records any other.
            if (currentCallDuration > if (event.affectedByOutage) 10000L else 0L) {
                LOG.info("Mark call $callId as hitting event: $event")

                var merged: Call?
                findCall(callId)!!.let { thisCall ->
                    merged = thisCall.mergedCall
                    if (merged != null) {
                        // Both legs of a merged call get the event.
                        merged!!.qualityEvents.add(event)
                    }
                    thisCall.qualityEvents.add(event)
                }

                // The per-call broadcast carries CALL_ID and, like the all-calls path, also flags
                // an outage.
                if (shouldBroadcast && event.isPersistent) {
                    LOG.info("Send broadcast that we hit CallEvent: $event")
                    val broadcastIntent = Intent("NotifyPersistentCallEvent")
                    broadcastIntent.putExtra("CallEvent", event)
                    broadcastIntent.putExtra("CALL_ID", callId)
                    broadcaster.send(broadcastIntent)

                    flagNetworkOutage()
                }
            } else {
                val eventAffectedMs = if (event.affectedByOutage) 10000 else 0
                LOG.info("Not marking CallEvent $event as hit as event occurred " +
                        "within $eventAffectedMs ms of last network outage after " +
                        "duration $callDuration ms")
            }
        }
    }

    /**
     * Flags a network outage on all calls and plays the error tone, unless a call
     * has already been flagged.
     */
    fun flagNetworkOutage() {
        // answeredLocally serves as the mark: once any call has it set, later outages neither mark
        // calls again nor play the error tone.
        if (!calls.any { it.answeredLocally }) {
            calls.forEach {
                it.answeredLocally = true
            }

            /* Play the error tone. */
            errorTonePending = true
            updateTone()
        }
    }

    /**
     * Track a new call in this app.
     *
     * @param callId
     * @param sipUri
     * @param incoming
     * @param remoteName
     * @param localNumber
     * @param isEmergency
     * @param emergencyLocation
     * @return New tracked call
     */
    fun trackCall(callId: Int, sipUri: String?, incoming: Boolean,
                  remoteName: String?, localNumber: String? = null, isEmergency: Boolean,
                  emergencyLocation: Boolean): Call {
        var addedFirstCall = false

        val call = Call(context, handler, toneGenerator, callId, sipUri, incoming,
                remoteName, localNumber, isEmergency, emergencyLocation)

        // The table object is locked around the whole check-and-insert, and the write lock is also
        // taken for the map update itself.
        synchronized(callTable) {
            // A duplicate id is only logged; the new Call replaces the old entry below.
            if (callTable.keys().contains(callId)) {
                LOG.warn("New call in slot " + callId + " - but call already exists!")
            }

            LOG.info("Track call with id $callId, uri ${PiiRedactor.instance.hash(sipUri)}, incoming ${incoming}")

            // When exactly one call exists before the insert, its id becomes transferCallId. For
            // example, tracking call 5 while call 3 is the only one sets it to 3.
            if (callTable.count() == 1) {
                transferCallId = callTable.values().toTypedArray()[0].callId
            }

            callTable.withWriteLock {
                map[callId] = call
            }
            addedFirstCall = callTable.count() == 1
        }
        var pjsua = context.pjsua
        // Applies the class-of-service video permission to this call in pjsua.
        pjsua!!.setVideoAllowed(callId,getCosInterface().isVideoAllowed())
        // Only a call that makes the table count 1 calls enterCall, pairing with exitCall in
        // onCallState.
        if (addedFirstCall) {
            var features = context.logger
            features!!.enterCall()
        }

        return call
    }

    /**
     * Broadcast receiver for local video state changes.
     */
    inner class VideoStateReceiver : ActionReceiverBase("video_enabled") {

        /**
         * The is_video_enabled extra becomes the call's isVideoOn, defaulting to false; unknown
         * call ids are ignored.
         */
        override fun onReceive(c: Context, i: Intent) {
            if (i.action == "video_enabled") {
                val callId = i.getIntExtra("CALL_ID", -1)
                val vCall = findCall(callId)

                if (vCall != null) {
                    val muted = i.getBooleanExtra("is_video_enabled", false)
                    LOG.info("Received broadcast that local video have been " +
                            (if (muted) "started " else "stopped ") +
                            "on call with ID $callId")
                    vCall.isVideoOn = muted
                }
            }
        }
    }

    /**
     * Broadcast receiver for the CPU_BOUND intent.
     */
    inner class CpuBoundReceiver : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.call.CPU_BOUND") {
        override fun onReceive(c: Context, i: Intent) {
            var videoCallExists = false

            // A single call with video on, or with lastEvent 1, suppresses the CPU-bound mark for
            // every call.
            for (call in calls) {
                if (call.isVideoOn || call.lastEvent == 1) {
                    CallToneLog.log("Call with ID ", "${call.callId} currently has video", LOG)
                    videoCallExists = true
                    break
                }
            }

            if (!videoCallExists) {
                if (i.action == "com.cysadex.cp.New_Horizon_Communications_1216.call.CPU_BOUND") {
                    LOG.info("CPU bound broadcast received - marking call as CPU bound")
                    markAllCallsEvent(CallEvent.CPU_BOUND, "Call CPU bound")
                }
            } else {
                LOG.info("CPU bound broadcast while video call is in progress")

            }
        }
    }

    /** Downloads the mailbox's settings again, the call manager's among them (the settings work flag). */
    override fun refresh() {
        context.dialer.refreshMailbox(16384L)
    }

    /**
     * Runs the mailbox's send-ICM work item (trigger 64), which sends the call manager changes made
     * here only while the client-change flag is set; enableClientChange sets it and requests 64.
     */
    override fun sendToServer() {
        DndManager(context).enableClientChange()
    }

    companion object {
        @JvmField val LOG = AppLog2(CallManager::class.java)
    }
}
