/*
 * Wraps a native SIP user-agent library behind JNI and publishes its events to the rest of the app
 * as broadcast Intents. The companion's static initializer loads the native libraries, and each
 * constructed object then runs nativeInit with audio and jitter-buffer settings. configure and
 * register only reach native code once setPPSData has supplied PPS data that reports itself valid.
 * Nearly every public wrapper first checks the shared destroyed flag and then calls native code
 * through skipNativeCallIfTestMode, returning a fixed default instead. The on_* methods turn event
 * arguments into Intents and update the per-call connect times and the stored SIP Call-ID.
 */
package com.cysadex.pjsip

import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.os.PowerManager
import android.os.SystemClock
import android.text.format.DateUtils
import android.util.Log
import com.cysadex.common.StatsCategory
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AppContextWrapper
import max.AppLog2
import max.BrandingUtils
import max.PreferenceStore2
import max.AppConfigHolder
import max.AudioDeviceHelper
import max.Broadcaster
import max.CallController
import max.NetworkStatus
import max.CrashLogger
import max.LogBuffer
import max.PiiRedactor
import max.SipLogHolder
import max.SipUriParser
import max.Call
import max.VoiceFiles
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern

/**
 * One live object is reachable through the companion's instance field until destroy sets it back
 * to null.
 */
class PJSUA(private val context: AppContextWrapper) : KoinComponent {

    private val networkStatus: NetworkStatus by inject()

    private val brandingUtils: BrandingUtils by inject()
    private val localBroadcastManager: Broadcaster by inject()

    /**
     * Indexed directly by the call id, so only ids 0 and 1 fit because MAX_CALLS is 2. Each entry
     * holds the elapsedRealtime at which the call connected, or -1 while it is not in state 5 or
     * above.
     */
    private val callConnectTime = LongArray(MAX_CALLS)
    /**
     * Both RTP loggers come from the context by stream type. logPacket feeds the audio logger and
     * logVideoPacket feeds the video logger.
     */
    private val audioRtpLogger = context.getPjsipAccount(RtpLogger.RtpStreamType.Audio)
    private val videoRtpLogger = context.getPjsipAccount(RtpLogger.RtpStreamType.Video)
    /**
     * Null until setPPSData is called. configure and register skip native work without valid data,
     * while on_incoming_call and transferCall dereference it with !! and so require it to be set.
     */
    private var ppsData: PPSData? = null
    /**
     * configure and setDestroyed both take this lock, so a configure that has passed its destroyed
     * check finishes before destroy can set the flag.
     */
    private val configLock = Object()
    /**
     * Only destroy sets this, and only to true. Once it is set, the wrappers return their default
     * values without entering native code.
     */
    private var destroyed = false
    /**
     * May be null. isActiveCallInternal checks for null, but activeCalls, isIncomingCall and
     * on_call_state dereference it with !!.
     */
    private val callManager: CallController? = context.getNetworkStore()

    /**
     * Evaluated on first access, which configure triggers. The bundled asset is copied into
     * app-private storage, overwriting any earlier copy, and an IOException is only logged. The
     * result is the file's absolute path if the file exists after the attempt, otherwise null, and
     * nativeConfigure receives that value.
     */
    private val trustedCaFilePath: String? by lazy {
        try {
            context.assets.open(TRUSTED_CA_FILE).use { input ->
                context.openFileOutput(TRUSTED_CA_FILE, Context.MODE_PRIVATE).use { output ->
                    val buffer = ByteArray(8196)
                    // Copies the asset in chunks until read returns -1 at end of stream. Only
                    // bytesRead bytes are written, so the last short chunk is not padded.
                    while (true) {
                        val bytesRead = input.read(buffer)
                        if (bytesRead == -1) {
                            break
                        }
                        output.write(buffer, 0, bytesRead)
                    }
                }
            }
        } catch (e: IOException) {
            log.errorWithThrowable("Failed to copy out trusted CA info", e)
        }

        if (context.getFileStreamPath(TRUSTED_CA_FILE).exists()) {
            context.getFileStreamPath(TRUSTED_CA_FILE).absolutePath
        } else null
    }

    /**
     * Holds the id of the call being transferred, or the sentinel 0xDEAD when none is.
     * transferCall sets it, and clearTransferringState resets it only when the given id matches.
     */
    private var transferringCall = 0xDEAD

    /**
     * A partial wake lock created in init. wakeup acquires it with a timeout and sleep releases
     * it.
     */
    private val wakeLock: PowerManager.WakeLock

    /**
     * transferCall uses this to extract the hold prompt audio to files.
     */
    private val voiceFiles: VoiceFiles

    /**
     * The external functions below are implemented in the native libraries that the companion init
     * loads. A call made without them linked throws UnsatisfiedLinkError, which the skip helpers
     * swallow only in test mode.
     */
    private external fun nativeAnswerCall(callId: Int, code: Int, correlator: Any?, applyPrivacy: Boolean, applyTir: Boolean): Int

    private external fun nativeAttendedCallTransfer(callId: Int, destCallId: Int): Int

    private external fun nativeConfigure(trustedCAFile: String?, configuration: String?): Int

    private external fun nativeDestroy(): Int

    private external fun nativeEnableMidcallKeepAlive(enable: Boolean): Int

    private external fun nativeGetExtraIdInfo(callId: Int): String?

    private external fun nativeGetRemoteUri(callId: Int): String?

    private external fun nativeHangupCall(callId: Int): Int

    /**
     * init passes multiParty true, useSles false and useRfc2833 true. The four jitter-buffer
     * values are the companion constants in milliseconds: 60, 60, 200 and 2500.
     */
    private external fun nativeInit(userAgent: String, nativeLibraryPath: String, multiParty: Boolean,
                                    useSles: Boolean, outputFrames: Int, sampleRate: Int, jbInit: Int, jbMinPre: Int,
                                    jbMaxPre: Int, jbMax: Int, useRfc2833: Boolean): Int

    private external fun nativeIsIdInfoWithheld(callId: Int): Boolean


    /**
     * The two arrays act as out-parameters. After a zero return, makeCall reads sipCallId[0].
     */
    private external fun nativeMakeCall(uri: String, sipCallId: Array<String?>, callId: IntArray, applyPrivacy: Boolean, applyOir: Boolean): Int

    private external fun nativeMakeCivicAddressCall(uri: String, sipCallId: Array<String?>, callId: IntArray, location: LocationAddress, applyPrivacy: Boolean, applyOir: Boolean): Int

    private external fun nativeMergeCalls(callId: Int, destCallId: Int): Int

    private external fun nativePatchCall(callId: Int)

    private external fun nativeRegister(reset: Boolean): Int

    private external fun nativeRejectCall(callId: Int, sipResponseCode: Int, applyPrivacy: Boolean, applyTir: Boolean): Int

    private external fun nativeSendDtmfRfc2833(callId: Int, digits: String?): Int

    private external fun nativeSetCallVideoEnabled(callId: Int, enabled: Boolean)

    private external fun nativeDoAudioProcessing(enabled: Boolean)

    private external fun nativeSetMetaQRSettings(enabled: Boolean, transmitLoss: Int, receiveLoss: Int, useBLP: Boolean): Int

    private external fun nativeSetMute(callId: Int, mute: Boolean): Int

    private external fun nativeSetVideoAllowed(callId: Int, videoAllowed: Boolean)

    private external fun nativeSetHold(callId: Int, hold: Boolean)

    private external fun nativeStopRegistering(): Int

    private external fun nativeActiveCallCount(): Int

    private external fun nativeGetCallState(callId: Int): Int

    /**
     * Fills the given CallMediaStats. addCallStats attaches the object only when the result is 0.
     */
    private external fun nativeGetCallStats(callId: Int, callAudioStats: CallMediaStats): Int

    private external fun nativeIsHeld(callId: Int): Boolean

    private external fun nativeIsMute(callId: Int): Boolean

    private external fun nativeIsUserHeld(callId: Int): Boolean

    private external fun nativeTransferCall(callId: Int, destUri: String, filenames: Array<String>?): Int

    private external fun nativeUnmergeCall(callId: Int): Int

    private external fun nativeUnregister(): Int

    /**
     * Checks whether the platform is IMS
     */
    private fun isIms(): Boolean {
        // Always false, so publishVqmStats always returns true.
        return false
    }

    /**
     * Checks whether VQM stats are published.
     */
    private fun publishVqmStats(): Boolean {
        return !isIms()
    }

    /**
     * AudioDriver receives the context before nativeInit runs.
     */
    init {
        AudioDriver.androidContext = context

        // requireNonNull throws NullPointerException if the PowerManager service is unavailable.
        val pm = Objects.requireNonNull(context.getSystemService(PowerManager::class.java))
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG)

        val filesDir = context.filesDir
        // The ".." segment is kept in the path because absolutePath does not canonicalize it.
        val libDir = File(filesDir, "../lib/")
        voiceFiles = VoiceFiles(context)
        try {
            val userAgent = getUserAgent()
            val path = libDir.absolutePath
            // Resolved here without being used further
            get<BrandingUtils>()
            AudioDeviceHelper.refresh()
            val systemConfiguration = AudioDeviceHelper.systemConfiguration
            val outputFrames: Int
            val outputSampleRate: Int
            // The configuration counts as usable only when it exists and its usable flag is set.
            // Otherwise both audio values fall back to -1.
            val isUsable = systemConfiguration != null && systemConfiguration.usable

            if (isUsable) {
                // These are the Android AudioManager property keys for frames per buffer and
                // native output sample rate.
                outputFrames = AudioDeviceHelper.INSTANCE.getAudioProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER")
                outputSampleRate = AudioDeviceHelper.INSTANCE.getAudioProperty("android.media.property.OUTPUT_SAMPLE_RATE")
            } else {
                // -1 when the audio system configuration is not usable
                outputFrames = -1
                outputSampleRate = -1
            }

            nativeInit(userAgent, path, true, false,
                    outputFrames, outputSampleRate, JITTER_BUFFER_INITIAL_DELAY_MS, JITTER_BUFFER_MIN_PREFETCH_DELAY_MS,
                    JITTER_BUFFER_MAX_PREFETCH_DELAY_MS, JITTER_BUFFER_MAX_DELAY_MS, true)


        } catch (e: UnsatisfiedLinkError) {
            // In test mode a missing native library is logged and construction still completes,
            // which leaves the object usable by the skip helpers.
            if (!isTestMode) {
                throw e
            } else {
                log.warn("Unable to call native code since we are in test mode: $e")
            }
        }
    }

    /**
     * Returns null when getRemoteUri gives null, whether because the object is destroyed, the
     * test-mode fallback applies, or native code returned null. Otherwise the number comes from
     * SipUriParser.
     */
    fun getRemoteNumber(callId: Int): String? {
        val remoteUri = getRemoteUri(callId)
        return if (remoteUri != null) {
            SipUriParser(context, remoteUri).number
        } else {
            null
        }
    }

    /**
     * Sets whether mid-call OPTIONS keep-alive is enabled.
     * @return the result code of the native layer, 0 on success
     */
    fun enableMidcallKeepAlive(enable: Boolean): Int
            = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeEnableMidcallKeepAlive(enable) }

    /**
     * Appends one CSV row to the SIP log file. sipMessage must be non-null because of !!. The
     * ports arrive as signed Short values, and masking with 0xFFFF restores 0–65535: port 50000
     * arrives as -15536 and becomes 50000 again.
     */
    fun logSip(isIncoming: Boolean, fromIP: String?, fromPort: Short, toIP: String?, toPort: Short, transport: String?, sipMessage: String?) {
        val pjSIPLogger = SipLogHolder.getInstance()
        val message = sipMessage!!
        val direction = if (isIncoming) "INBOUND" else "OUTBOUND"

        val unsignedFromPort = fromPort.toInt() and 0xFFFF
        val unsignedToPort = toPort.toInt() and 0xFFFF
        // Quotes are doubled for the CSV output
        val sanitizedSipMessage = Regex("\"").replace(message, "\"\"")
        val now = System.currentTimeMillis()
        // now is passed four times. The first three form a single date, time and milliseconds
        // field, and the fourth is written as raw epoch milliseconds. Each row ends with CRLF.
        val joinedString = String.format(Locale.US, "\"%tF %tT.%tL\",\"%d\",\"%s\",\"%s\",\"%d\",\"%s\",\"%d\",\"%s\",\"%s\"", now, now, now, now,
                direction, fromIP, unsignedFromPort, toIP, unsignedToPort, transport, sanitizedSipMessage)
        val logLine = joinedString + "\r\n"
        pjSIPLogger.logFile.append(logLine)
    }

    fun logPacket(isInbound: Boolean, packetSize: Int, transferEpoch: Int, sequenceNumber: Int) {
        audioRtpLogger.addSample(isInbound, packetSize, transferEpoch, sequenceNumber)
    }

    fun logVideoPacket(isInbound: Boolean, packetSize: Int, transferEpoch: Int, sequenceNumber: Int) {
        videoRtpLogger.addSample(isInbound, packetSize, transferEpoch, sequenceNumber)
    }

    /**
     * The same pattern is used throughout: 0 when destroyed, otherwise the native count, with 0 as
     * the test-mode fallback.
     */
    fun activeCallCount(): Int
            = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeActiveCallCount() }


    fun getRemoteUri(callId: Int): String?
            = if (destroyed) null else skipNativeCallIfTestMode(null) { nativeGetRemoteUri(callId) }

    /**
     * Always returns null.
     */
    fun getPendingDtmfTone(callId: Int): String? {
        return null
    }

    /**
     * Outside test mode the UnsatisfiedLinkError is rethrown. Exceptions of any other type always
     * propagate.
     */
    private fun skipNativeCallIfTestMode(block: () -> Unit) {
        try {
            block.invoke()
        } catch (e: UnsatisfiedLinkError) {
            if (!isTestMode) {
                throw e
            } else {
                log.warn("Unable to call native code since we are in test mode: $e")
            }
        }
    }

    /**
     * defaultRet is returned only when an UnsatisfiedLinkError occurs in test mode. A successful
     * call returns the native result unchanged.
     */
    private fun <T> skipNativeCallIfTestMode(defaultRet: T, block: () -> T): T {
        return try {
            block.invoke()
        } catch (e: UnsatisfiedLinkError) {
            if (!isTestMode) {
                throw e
            } else {
                log.warn("Unable to call native code since we are in test mode: $e")
            }
            defaultRet
        }
    }

    /**
     * 200 is the SIP OK response code.
     */
    fun answerCall(callId: Int, correlator: Any?): Int
        = answerCallWrapper(callId, 200, correlator)

    /**
     * Privacy is always false here, and TIR comes from preferences at the time of the call.
     */
    fun answerCallWrapper(callId: Int, code: Int, correlator: Any?): Int
            = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeAnswerCall(callId, code, correlator, false, isTirEnabled) }

    /**
     * Read from PreferenceStore2 on every access, with a default of false. isOirEnabled below does
     * the same for outgoing calls.
     */
    private val isTirEnabled : Boolean
        get() {
            return PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.TirEnabled", false)
        }

    private val isOirEnabled : Boolean
        get() {
            return PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.OirEnabled", false)
        }

    fun attendedCallTransfer(callId: Int, destCallId: Int): Int
            = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeAttendedCallTransfer(callId, destCallId) }
    
    /**
     * Privacy is always false, and TIR comes from preferences. Returns 0 when the object is
     * destroyed.
     */
    private fun rejectCallWithRspCode(callId: Int, rspCode: Int): Int
            = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeRejectCall(callId, rspCode, false, isTirEnabled) }
    

    /**
     * Runs under configLock and does nothing when the object is destroyed or has no valid PPS
     * data. The configuration string is fetched from AppConfigHolder through Koin on each call.
     */
    fun configure() {
        synchronized(configLock) {
            if (!isDestroyed && haveValidPPSData()) {
            skipNativeCallIfTestMode { nativeConfigure(trustedCaFilePath, get<AppConfigHolder>().configuration) }
            }
        }
    }

    /**
     * The destroyed flag is set first, so wrapper calls made afterwards return their defaults. The
     * global instance is cleared so getActiveInstance returns null. Only then does native teardown
     * run, and its result is returned, or 0 under the test-mode fallback.
     */
    fun destroy(): Int {
        log.info("Destroy PJSUA")
        setDestroyed(true)
        instance = null

        return skipNativeCallIfTestMode(0) { nativeDestroy() }
    }

    private fun setDestroyed(destroyed: Boolean) {
        synchronized(configLock) {
            this.destroyed = destroyed
        }
    }

    val activeCalls: List<Call>
        get() = callManager!!.calls


    /**
     * callId must be 0 or 1, otherwise the array access throws. Returns -1 until on_call_state
     * reports state 5 or above.
     */
    fun getCallConnectTime(callId: Int) = callConnectTime[callId]

    // Every call reports state 6 once PJSUA is destroyed
    fun getCallState(callId: Int): Int
        = if (destroyed) 6 else skipNativeCallIfTestMode(0) { nativeGetCallState(callId) }

    /**
     * The stats object is untouched when the object is destroyed, yet the result is still 0.
     */
    fun getCallStats(callId: Int, callAudioStats: CallMediaStats): Int
            = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeGetCallStats(callId, callAudioStats) }

    /**
     * Because getCallStats returns 0 when destroyed, an unfilled stats object is attached in that
     * case.
     */
    private fun addCallStats(intent: Intent, callId: Int) {
        val stats = CallMediaStats()
        if (getCallStats(callId, stats) == 0) {
            intent.putExtra("CALL_STATS", stats)
        }
    }

    /**
     * Broadcasts a CALL_STATE of 100, with stats read before the native hangup, to both the app
     * service and the local broadcaster. This broadcast is sent even when the object is destroyed,
     * in which case only the native hangup is skipped.
     */
    fun hangupCall(callId: Int): Int {
        val callStateIntent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CALL_STATE")
        callStateIntent.putExtra("CALL_ID", callId)
        callStateIntent.putExtra("CALL_STATE", 100)
        addCallStats(callStateIntent, callId)
        context.getAppService().broadcast(callStateIntent)
        localBroadcastManager.send(callStateIntent)

        return if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeHangupCall(callId) }
    }

    /**
     * Returns false when no call manager was obtained.
     */
    val isActiveCallInternal: Boolean
        get() {
            val activeCall = callManager
            return null != activeCall && activeCall.hasActiveCalls()
        }

    val isDestroyed: Boolean
        @Synchronized get() = destroyed

    fun isHeld(callId: Int): Boolean
            = if (destroyed) false else skipNativeCallIfTestMode(false) { nativeIsHeld(callId) }

    val isIncomingCall: Boolean
        get() = callManager!!.hasRingingCall()

    fun isMute(callId: Int): Boolean
            = if (destroyed) false else skipNativeCallIfTestMode(false) { nativeIsMute(callId) }


    fun isUserHeld(callId: Int): Boolean
            = if (destroyed) false else skipNativeCallIfTestMode(false) { nativeIsUserHeld(callId) }

    /**
     * Always false while transferringCall holds the sentinel.
     */
    fun isTransferringCall(callId: Int): Boolean = (transferringCall == callId)

    /**
     * On a zero return the first Call-ID slot is persisted. Under the test-mode fallback the
     * return is also 0, so whatever the caller placed in sipCallId[0] is stored. Privacy is always
     * false, and OIR comes from preferences.
     */
    fun makeCall(uri: String, callId: IntArray, sipCallId: Array<String?>): Int {
        if (destroyed) {
            return 0
        }
        val returnCode = skipNativeCallIfTestMode(0) {
            nativeMakeCall(uri, sipCallId, callId, false, isOirEnabled)
        }

        if (returnCode == 0) {
            storeSipCallId(sipCallId[0])
        }

        return returnCode
    }

    /**
     * Follows the same flow as makeCall, with the location passed to native code.
     */
    fun makeCivicAddressCall(uri: String, callId: IntArray, sipCallId: Array<String?>, location: LocationAddress): Int {
        if (destroyed) {
            return 0
        }
        val returnCode = skipNativeCallIfTestMode(0) {
            nativeMakeCivicAddressCall(uri, sipCallId, callId, location, false, isOirEnabled)
        }

        if (returnCode == 0) {
            storeSipCallId(sipCallId[0])
        }

        return returnCode
    }

    /**
     * A null id is ignored. The log line is redacted, and the id is stored under the "SipCallID"
     * key, overwriting the previous value.
     */
    private fun storeSipCallId(sipCallId: String?) {
        if (sipCallId != null) {
            log.info("Store Sip Call ID " + PiiRedactor.instance.redact(sipCallId))
            PreferenceStore2.putString("SipCallID", sipCallId, false)
        }
    }

    fun mergeCalls(callId: Int, destCallId: Int): Int
            = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeMergeCalls(callId, destCallId) }

    /**
     * For state 5 or above, the connect time is derived from the reported duration: with
     * elapsedRealtime at 100000 ms and a duration of 12 s, the entry becomes 88000. Any lower
     * state stores -1. callId must be 0 or 1.
     */
    fun on_call_state(callId: Int, callUuid: String?, callState: Int, lastStatus: Int,
                      remoteVideo: Int, duration: Int, callCompletedElsewhere: Boolean) {
        log.info("on_call_state $callId $callState remoteVideo $remoteVideo duration $duration callCompletedElsewhere $callCompletedElsewhere")

        // Update call connect time based on duration provided.
        if (callState >= 5) {
            // Duration is received in s but recording times are in ms
            callConnectTime[callId] = SystemClock.elapsedRealtime() - (duration * 1000)
        } else {
            callConnectTime[callId] = -1
        }

        val active = callManager!!.findCall(callId)

        val callStateIntent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CALL_STATE")
        callStateIntent.putExtra("CALL_ID", callId)
        callStateIntent.putExtra("CALL_STATE", callState)
        callStateIntent.putExtra("LAST_STATUS", lastStatus)
        callStateIntent.putExtra("REMOTE_VIDEO", remoteVideo)
        callStateIntent.putExtra("CALL_DURATION", duration)
        // Extra identity info is added only for a call known to the manager, in state 5 or above,
        // with identity presentation enabled for its direction.
        if (active != null && callState >= 5 && isBrandingIdentityPresentationEnabled(active.isIncoming)) {
            log.info("Add remote info: " + getExtraIdInfo(callId, active.isIncoming))
            callStateIntent.putExtra("EXTRA_ID_INFO", getExtraIdInfo(callId, active.isIncoming))
        }

        // The extra is absent unless the flag is true, so receivers read a missing value as false.
        if (callCompletedElsewhere)
            callStateIntent.putExtra("EXTRA_CALL_COMPLETED_ELSEWHERE", callCompletedElsewhere)

        // Stats are attached only for state 6.
        if (callState == 6)
            addCallStats(callStateIntent, callId)

        // callUuid is persisted on every state change when it is non-null.
        storeSipCallId(callUuid)

        context.getAppService().broadcast(callStateIntent)
        localBroadcastManager.send(callStateIntent)
    }

    /**
     * ppsData must be set, or the !! throws. The Intent goes only through the app service, not the
     * local broadcaster, and the Call-ID is stored after the broadcast.
     */
    fun on_incoming_call(callId: Int, sipCallId: String?, alertInfo: Array<String?>?, latestDiversion: String?, firstDiversion: String?) {
        log.info("on_incoming_call $callId")

        // The redirection option's position selects the first diversion, the latest one, or none
        val diversionString = when (ppsData!!.redirectionToDisplay.ordinal) {
            1 -> firstDiversion
            2 -> latestDiversion
            else -> null
        }

        val notification = Intent("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.INCOMING_CALL")
        notification.putExtra("ALERT_INFO", alertInfo)
        notification.putExtra("DIVERSION", diversionString)
        notification.putExtra("CALL_ID", callId)
        notification.putExtra("SIP_CALL_ID", sipCallId)
        context.getAppService().broadcast(notification)
        storeSipCallId(sipCallId)
    }

    fun on_im_status(userName: String?, statusCode: Int, statusText: String?) { }

    fun on_incoming_im(callId: ByteArray?, from: String?, body: String?) { }

    /**
     * Native-side log lines go through on_log with the tag PJJNI, while on_pjsip_log uses PJSIP.
     */
    fun on_jni_log(level: Int, message: String) {
        on_log(level, "PJJNI", message)
    }

    /**
     * The log is flushed first. A RuntimeException is then created only to carry a stack trace
     * into the crash log, and the current epoch milliseconds are stored under CRITICAL_ERROR.
     */
    fun onNativeCrashed() {
        CrashLogger.flushNow()
        val exception = RuntimeException("Native crash!")
        CrashLogger.logger.errorWithThrowable("Native exception", exception)
        CrashLogger.tracker.putLong(CrashLogger.LoggerTracker.CRITICAL_ERROR, Date().time)
    }

    /**
     * level is passed unchanged to Log.isLoggable, so it is read as an android.util.Log priority.
     */
    fun on_log(level: Int, tag: String, message: String) {
        // Entries that are not loggable for this tag and level are discarded here.
        if (Log.isLoggable(tag, level)) {
            LogBuffer.getInstance().log(level, tag, message)
        }
    }

    /**
     * Sent only through the app service.
     */
    fun on_media_state(callId: Int, mediaState: Int, mediaDir: Int) {
        val mediaStateIntent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.MEDIA_STATE")
        mediaStateIntent.putExtra("CALL_ID", callId)
        mediaStateIntent.putExtra("MEDIA_DIR", mediaDir)
        mediaStateIntent.putExtra("MEDIA_STATE", mediaState)
        context.getAppService().broadcast(mediaStateIntent)
    }

    fun on_pjsip_log(level: Int, message: String) {
        on_log(level, "PJSIP", message)
    }

    /**
     * The registration state is broadcast, and PPS is then marked registered on every callback,
     * whatever regState is.
     */
    fun on_registration_state(regState : Int, isActiveReg : Boolean, proxyIndex : Int, refreshInSeconds: Int) {
        log.info("on_registration_state $regState proxy index $proxyIndex expiration $refreshInSeconds")
        val regStateIntent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.REG_STATE")
        regStateIntent.putExtra("REG_STATE", regState)
        regStateIntent.putExtra("IS_REG", isActiveReg)
        regStateIntent.putExtra("PROXY_INDEX", proxyIndex)
        regStateIntent.putExtra("REG_EXPIRES", refreshInSeconds)
        context.getAppService().broadcast(regStateIntent)

        brandingUtils.markPpsRegistered()
    }

    fun on_trans_connected(localAddress : String?) {
        log.info("on_trans_connected")
        val transConnectedIntent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.TRANS_CONNECTED")
        transConnectedIntent.putExtra("LOCAL_ADDRESS", localAddress)
        context.getAppService().broadcast(transConnectedIntent)
    }

    /**
     * The failure Intent carries no extras.
     */
    fun on_trans_fail() {
        log.info("on_trans_fail")
        val transFailIntent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.TRANS_FAIL")
        context.getAppService().broadcast(transFailIntent)
    }

    /**
     * Synchronizes on this object rather than configLock, so it does not exclude configure or
     * setDestroyed.
     */
    @Synchronized
    fun patchCall(callId: Int) {
        if (destroyed) {
            return
        }
        log.info("Patch call $callId")
        skipNativeCallIfTestMode { nativePatchCall(callId) }
    }

    /**
     * callId must be non-null. The message lists RX before TX, although the parameters arrive TX
     * first.
     */
    fun record_mos_scores(callId: String?, tx_mos: Float, rx_mos: Float) {
        val callIndex = StatsCategory.abbreviateCallId(callId!!)

        val message : String = "$callIndex RX: $rx_mos TX: $tx_mos"
        StatsCategory.MOS_SCORES.record(message)
    }

    private val isConnected: Boolean
        get() = networkStatus.isConnected

    /**
     * Returns false when there is no active network info.
     */
    private val isWifi: Boolean
        get() {
            val info: NetworkInfo? = networkStatus.activeNetworkInfo
            return info != null && info.type == 1
        }

    /**
     * Whether PPS data exists.
     *
     * This method does *not* check whether the PPS data is *valid*. For
     * validity, use haveValidPPSData, which in turn requires non-null PPS data.
     */
    private fun isPPSDataConfigured(): Boolean {
        return ppsData != null
    }

    /**
     * Whether PPS data exists and reports itself as valid.
     *
     * @return true if data structure reported it's not null and valid.
     * This does *not necessarily* mean the data is actually valid
     */
    private fun haveValidPPSData(): Boolean {
        // The && short-circuits before the !! when ppsData is null.
        return isPPSDataConfigured() && ppsData!!.isValid()
    }

    /**
     * reset is passed straight through. Returns 0 when the object is destroyed or has no valid PPS
     * data.
     */
    fun register(reset: Boolean): Int
            = if (!destroyed && haveValidPPSData()) {
                skipNativeCallIfTestMode(0) {
                    nativeRegister(reset)
                }
            } else {
                0
            }

    /**
     * Returns null when the object is destroyed. Empty or null native info is replaced by a
     * withheld message if native code reports the identity as withheld, and is otherwise returned
     * as is. Non-empty info is formatted and wrapped in a direction-specific prefix string.
     */
    private fun getExtraIdInfo(callId: Int, isIncomingCall: Boolean): String? = if (!destroyed) {
        fun formatPhoneNumber(number: String): String {
            // A string containing any character outside digits, +, *, #, comma, semicolon, space,
            // parentheses and hyphen is returned unchanged. For example, "alice" stays as is,
            // while "123-456" goes to PhoneNumberFormatter, and the raw input is used if the
            // formatter returns null.
            val getInstance = Pattern.compile(".*[^0-9+*#,; ()-].*")
            return if (getInstance.matcher(number).matches()) number else get<PhoneNumberFormatter>().formatForDisplay(number) ?: number
        }

        fun getIdWithheldString(idInfo: String?): String? {
            val identityInfoWithheld = skipNativeCallIfTestMode(false) { nativeIsIdInfoWithheld(callId) }

            return if (identityInfoWithheld) {
                val id = if (isIncomingCall) R.string.extra_identity_info_withheld_incoming else R.string.extra_identity_info_withheld
                context.getText(id).toString()
            } else { idInfo }
        }

        val idInfo = skipNativeCallIfTestMode(null) { nativeGetExtraIdInfo(callId) }

        if (idInfo.isNullOrEmpty()) {
            getIdWithheldString(idInfo)
        }
        else {
            val sipExtraIdInfo = formatPhoneNumber(idInfo)
            val extraIdPrefix = if (isIncomingCall) R.string.extra_identity_prefix_incoming else R.string.extra_identity_prefix
            context.getString(extraIdPrefix, sipExtraIdInfo)
        }
    }
    else null

    /**
     * 486 is the SIP Busy Here response and 488 the Not Acceptable Here response.
     */
    fun rejectCallAsBusy(callId: Int): Int = rejectCallWithRspCode(callId, 486)

    fun rejectCallNotAcceptable(callId: Int): Int = rejectCallWithRspCode(callId, 488)

    /**
     * Sends 603 Decline when the PPS data asks for it, and otherwise the same 486 as
     * rejectCallAsBusy.
     */
    fun rejectCallNotBusy(callId: Int): Int {
        val declineOnReject = declineOnReject()
        return rejectCallWithRspCode(callId, if (declineOnReject) 603 else 486)
    }

    /**
     * Returns whether to send a 603 rather than a 486 SIP response code when
     * rejecting a call.
     *
     * If false, 486 is sent.
     */
    private fun declineOnReject(): Boolean {
        return isPPSDataConfigured() && ppsData!!.sendDeclineOnCallRejection
    }

    /**
     * Always returns 0, whatever native code reports.
     */
    fun sendDTMF(callId: Int, digits: String?): Int {
        if (!destroyed) {
            skipNativeCallIfTestMode {
                nativeSendDtmfRfc2833(callId, digits)
            }
        }
        return 0
    }

    fun setCallVideoEnabled(callId: Int, enabled: Boolean) {
        if (!destroyed) {
            skipNativeCallIfTestMode { nativeSetCallVideoEnabled(callId, enabled) }
        }
    }

    fun doAudioProcessing(enabled: Boolean) {
        if (!destroyed) {
            skipNativeCallIfTestMode { nativeDoAudioProcessing(enabled) }
        }
    }

    /**
     * Returns true whenever the object is not destroyed; the native outcome is not reported.
     */
    fun setHold(callId: Int, hold: Boolean): Boolean {
        return if (!destroyed) {
            skipNativeCallIfTestMode { nativeSetHold(callId, hold) }
            true
        }
        else {
            false
        }
    }

    /**
     * useBLP is always false.
     */
    fun setMetaQRSettings(enabled: Boolean, transmitLoss: Int, receiveLoss: Int): Int
            = if (destroyed) 0 else skipNativeCallIfTestMode(0) {
                nativeSetMetaQRSettings(enabled, transmitLoss, receiveLoss, false)
            }

    fun setMute(callId: Int, mute: Boolean): Int
            = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeSetMute(callId, mute) }

    /**
     * The data is replaced without locking. Passing null turns configure and register into no-ops.
     */
    fun setPPSData(ppsData: PPSData?) {
        this.ppsData = ppsData
    }

    fun setVideoAllowed(callId : Int, videoAllowed: Boolean) {
        if (!destroyed) {
            skipNativeCallIfTestMode { nativeSetVideoAllowed(callId, videoAllowed) }
        }
    }

    /**
     * Releasing only when the lock is held avoids the exception Android throws on releasing an
     * unheld wake lock.
     */
    fun sleep() {
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    fun stopRegistering(): Int = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeStopRegistering() }

    /**
     * The URI is built as "sip:<number>@<domain>", so a null number becomes the text "null". When
     * the call is not muted, the hold prompt is extracted and its file names are passed to native
     * code; a muted call or an empty extraction passes null.
     */
    fun transferCall(callId: Int, number: String?): Int {
        val ppsData = ppsData!!
        val transferUri = "sip:" + number + "@" + ppsData.domain

        log.info("transferCall to ${PiiRedactor.instance.redact(transferUri)}")

        var filenames: Array<String>? = null
        val mute = isMute(callId)
        if (!mute) {
            val extractedFilenames = voiceFiles.extractFiles(intArrayOf(R.raw.please_hold), true)
            if (extractedFilenames.isNotEmpty()) {
                filenames = extractedFilenames
            }
        }

        // Stays set until clearTransferringState is called with this id.
        transferringCall = callId
        return if (!destroyed) {
            skipNativeCallIfTestMode(0) { nativeTransferCall(callId, transferUri, filenames) }
        } else 0
    }

    fun unmergeCall(callId: Int): Int = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeUnmergeCall(callId) }

    fun clearTransferringState(callId: Int) {
        if (transferringCall == callId) {
            transferringCall = 0xDEAD
        }
    }

    fun unregister(): Int = if (destroyed) 0 else skipNativeCallIfTestMode(0) { nativeUnregister() }

    /**
     * Each call makes a fresh timed acquire of 5000 ms.
     */
    fun wakeup() {
        log.info("wakeup for 5s")
        wakeLock.acquire((5 * DateUtils.SECOND_IN_MILLIS).toLong())
    }

    // Identity presentation is always disabled.
    private fun isBrandingIdentityPresentationEnabled(isIncomingCall: Boolean): Boolean {
        return false
    }

    /**
     * Holds the global instance, the library-loading state and the native tuning constants.
     */
    companion object : KoinComponent {

        const val ERROR_RESULT = -1

        /**
         * Sets the size of callConnectTime, so call ids above 1 cannot be stored.
         */
        private const val MAX_CALLS = 2

        private const val JITTER_BUFFER_INITIAL_DELAY_MS = 60
        private const val JITTER_BUFFER_MIN_PREFETCH_DELAY_MS = 60
        private const val JITTER_BUFFER_MAX_PREFETCH_DELAY_MS = 200
        private const val JITTER_BUFFER_MAX_DELAY_MS = 2500

        private const val TRUSTED_CA_FILE = "cacerts.pem"

        /**
         * null until the static initializer has finished, then true or false depending on whether
         * the libraries loaded.
         */
        private var initializationSuccess: Boolean? = null

        private val log = AppLog2(PJSUA::class.java)

        /** Tag to name the PJSUA wake lock  */
        private val WAKE_LOCK_TAG = PJSUA::class.java.name

        /**
         * If true, a native call that fails to link is logged instead of rethrown.
         */
        internal var isTestMode = false

        @JvmField
        var instance: PJSUA? = null

        /**
         * The libraries load in order. MetaQR is optional, while any other failure skips the
         * libraries after it and records false.
         */
        init {
            try {
                System.loadLibrary("stlport_shared")
                System.loadLibrary("webrtc_audio_preprocessing")
                System.loadLibrary("crypto")
                System.loadLibrary("ssl")
                System.loadLibrary("h264dec")
                System.loadLibrary("yuv")
                try {
                    System.loadLibrary("MetaQR")
                } catch (e: UnsatisfiedLinkError) {
                    log.error("Failed to load MetaQR native library, proceeding regardless")
                }
                System.loadLibrary("pjsua-wrap")
                log.info("Successfully loaded libraries for PJSUA")
                initializationSuccess = true
            } catch (e: UnsatisfiedLinkError) {
                log.error("Unable to load libraries - possibly unsupported chipset: " + e.message)
                initializationSuccess = false
            }
        }

        /**
         * The suffix comes from a branding string resource and is appended with a space only when
         * it is non-empty.
         */
        fun getUserAgent(): String {
            val brandingUtils = get<BrandingUtils>()

            val base = "Accession Android " + brandingUtils.getVersionName()
            val suffix = brandingUtils.resources.getString(R.string.BRAND_SIP_USER_AGENT_SUFFIX)
            return if (suffix.isNotEmpty()) {
                base + " " + suffix
            } else {
                base
            }
        }

        /**
         * Reports false, with a log line, if the static initializer has not yet set a value.
         */
        fun isInitialized(): Boolean {
            return initializationSuccess ?: run {
                log.info("Haven't yet initialized")
                false
            }
        }

        /**
         * Synchronized on the companion. A destroyed instance counts as absent.
         */
        @Synchronized
        fun getActiveInstance(): PJSUA? {
            return if (instance != null && !instance!!.isDestroyed) {
                instance
            } else null
        }

        /**
         * Returns false when no active instance exists, and otherwise returns whether the call
         * manager reports active calls.
         */
        fun isActiveCallOngoing(): Boolean {
            val pjsua = getActiveInstance()
            val activeCallOngoing = pjsua != null &&
                    pjsua.isActiveCallInternal
            log.info("Is active call: $activeCallOngoing")
            return activeCallOngoing
        }
    }

}
