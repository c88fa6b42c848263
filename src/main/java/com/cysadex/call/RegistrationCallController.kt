/*
 * Drives SIP registration for the app service and turns call-control intents into actions on the
 * CallManager and the PJSUA engine. checkConnectivityChange compares the active network, BSSID and
 * local addresses with the last snapshot it stored, and processConnectivityChange then
 * reconfigures and re-registers, or stops registering when offline. onRegistrationState handles
 * each result: it moves registrationState through changeRegistrationState, restarts
 * registrationTimer and feeds the NAT tracker. patchCallsPending links both paths: a connectivity
 * change or transport failure sets it, and the next 200 result re-invites every call. The lateinit
 * locks and natTracker must be assigned before any call, connectivity or destroy path runs.
 */
package com.cysadex.call

import android.accounts.Account
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.os.PowerManager
import android.os.ResultReceiver
import android.view.KeyEvent
import com.cysadex.analytics.Analytics
import com.cysadex.call.frontend.InAudioCallActivity
import com.cysadex.call.frontend.MakeCallActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.global.App
import com.cysadex.pjsip.PJSUA
import com.cysadex.pjsip.PPSData
import com.cysadex.pjsip.PjsTonegen
import kotlinx.coroutines.runBlocking
import max.AccountService
import max.AccountHelper
import max.ActionDispatcher
import max.ActionReceiver
import max.ActionRunnable2
import max.AnalyticsTracker
import max.AppContextWrapper
import max.AppLog2
import max.AudioRouteManager
import max.BatteryStats
import max.BrandingUtils
import max.CallEventListener
import max.CallFeatures
import max.MissedCallNotifier
import max.CallManager
import max.CallStateRelay
import max.CallStatsReporter
import max.ClientUpgradeHandler
import max.NetworkStatus
import androidx.core.content.ContextCompat
import max.CosSettings
import max.DiversionParser
import max.DiversionStore
import max.PpsStore
import max.FilteredReceiver
import max.FileLogger
import max.HangUpTask
import max.IncomingCallParams
import max.LoginStateKt
import max.NatConditionHandler
import max.NetworkMonitor
import max.CallNotificationManager
import max.NativeTelephony
import max.ObservableValue
import max.PasswordExpiryNotifier
import max.PiiRedactor
import max.PpsConfigurator
import max.PreferenceStore2
import max.RegistrationReporter
import max.RegistrationStore
import max.RegistrationTimer
import max.RemoteServiceInterface2
import max.SyncScheduler
import max.Call
import org.koin.core.component.get
import org.koin.core.component.inject
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Handles SIP registration and the call control events for the app service.
 */
class RegistrationCallController(
    appContext: AppContextWrapper,
    val handler: Handler,
    val registrationReporter: RegistrationReporter
) : PpsConfigurator(appContext), CallFeatures {
    /**
     * Null until the first changeRegistrationState. makeCall refuses to dial unless it is ACTIVE,
     * onUserPresent retries registration only when it is FAILED, and each new listener is handed
     * it at once, even while it is still null.
     */
    var registrationState: RegistrationState? = null
    /**
     * Started after each registration result with the server expiry (true after a 200, false
     * otherwise) and cancelled on unregister or before a fresh register; processConnectivityChange
     * resets its failureCount to 0 on every call.
     */
    val registrationTimer = RegistrationTimer(appContext, handler)
    /**
     * Recomputed by each checkConnectivityChange from the active network; when cell VoIP is
     * disallowed it is narrowed to wifiConnected. makeCall, registerIfNeeded, onTransportFailed
     * and processConnectivityChange all branch on it.
     */
    var connected = false
    /**
     * Only released here, in onDestroy and only if held; it must be assigned before onDestroy
     * runs, or reading the lateinit property throws.
     */
    lateinit var wifiLock: WifiManager.WifiLock
    /**
     * Acquired by enterCall when not already held and released by exitCall and onDestroy, each
     * time guarded by isHeld so repeated calls do not double-acquire or double-release it.
     */
    lateinit var wifiLockHiPerf: WifiManager.WifiLock
    /**
     * True only when connected and the active network is wifi; onIncomingCall accepts calls on
     * this alone when cell VoIP is disallowed.
     */
    var wifiConnected = false
    /**
     * Holds attempts (the previous registration status) and retryCount, which onRegistrationState
     * uses to spot registration timeouts that follow successes; processConnectivityChange and
     * onDestroy reset both and clear the NAT condition.
     */
    lateinit var natTracker: NatConditionHandler
    /**
     * Most handlers copy this into a local and do nothing when it is null; onDestroy sets it to
     * null. onAnswerCall, a 200 registration result and a reported connectivity change instead
     * require it to be set.
     */
    @JvmField var callManager: CallManager? = null
    /**
     * enterCall begins a Bluetooth audio context on it and exitCall ends it; onDestroy releases
     * its call router and sets it to null, after which both become no-ops.
     */
    var audioRouter: AudioRouteManager? = null
    /**
     * Set from the engine's LOCAL_ADDRESS broadcast and cleared on transport failure. While set,
     * checkConnectivityChange treats its disappearance from the interface addresses as a network
     * change; while null, the whole address set is compared instead.
     */
    var localAddress: String? = null
    /**
     * Set by processConnectivityChange and onTransportFailed, consumed and cleared by the next 200
     * registration result, which then re-invites every call in the call table.
     */
    var patchCallsPending = false
    /**
     * Acquired by enterCall and released by exitCall without an isHeld check, so those two must be
     * called in pairs; onDestroy releases it only if still held.
     */
    lateinit var partialWakeLock: PowerManager.WakeLock
    /**
     * onDestroy unbinds serviceConnection only when this is true.
     */
    var serviceBound = false
    /**
     * Filled in by serviceConnection; isServiceCallActive reads it and treats null as no active
     * call.
     */
    var boundService: AccountService? = null
    /**
     * Active network at the last check, or null when there was none; a null here makes the next
     * non-null network count as a change of network.
     */
    var previousNetwork: NetworkInfo? = null
    /**
     * Last non-null active network, kept across outages, so a change of network type (for example
     * wifi to mobile) is still noticed when a gap with no network lies between.
     */
    var lastKnownNetwork: NetworkInfo? = null
    /**
     * Last wifi BSSID seen; it is only overwritten by a non-null value, so a later different BSSID
     * on an otherwise unchanged network reports an access point move.
     */
    var lastBssid: String? = null
    /**
     * The connected value from the previous check; a flip in either direction forces
     * CONNECTIVITY_CHANGE_OF_NETWORK whatever else was found.
     */
    var lastConnected = false
    /**
     * The HangUpTask scheduled on hangUpTimer while wifi is down and cell VoIP is disallowed; read
     * and written under synchronized(this) in processConnectivityChange so only one task is
     * pending at a time.
     */
    @JvmField var hangUpTask: TimerTask? = null
    /**
     * Set true at the start of onDestroy.
     */
    var destroyed = false

    /**
     * Injected lazily through Koin; isCallingAllowed delegates to it.
     */
    private val connectivityMonitor: CosSettings by inject()
    /**
     * Supplies the logged description of the active network; onDestroy unregisters networkListener
     * from it.
     */
    val networkInfoProvider: NativeTelephony by inject()
    /**
     * Guarded by this object's monitor, since addRegistrationListener, removeRegistrationListener
     * and changeRegistrationState are all synchronized; the same listener is not added twice.
     */
    val registrationListeners = ArrayList<CallEventListener>()
    /**
     * Shows the error toasts when makeCall refuses to dial.
     */
    val toaster = ActionDispatcher(appContext)
    /**
     * Network snapshot taken during construction and after each reported change, sent as "old" in
     * the network-changed event; null whenever the device was offline when it was taken.
     */
    var previousAnalytics: Analytics? = createAnalyticsSnapshot()

    /**
     * Keeps the account service from the bound binder; onServiceDisconnected does nothing, so
     * boundService keeps its last value.
     */
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            // The binder must implement RemoteServiceInterface2, otherwise the cast throws
            // ClassCastException.
            val iw = service as RemoteServiceInterface2
            boundService = iw.accountService
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    /**
     * Non-link-local, non-wildcard interface addresses from the last check; compared with the new
     * set only while localAddress is null.
     */
    var localAddresses = HashSet<String>()
    /**
     * Runs HangUpTask after HANG_UP_INTERVAL_MS; onDestroy cancels it, and a cancelled
     * java.util.Timer throws IllegalStateException if asked to schedule again.
     */
    val hangUpTimer = Timer("hangUpTimer")
    val mainRunnable: Runnable = ActionRunnable2(this)

    /**
     * Resolved from the context on first use and cached by lazy; if the context returns null that
     * first time, null stays cached for the life of this object.
     */
    val pjsua: PJSUA? by lazy { appContext.pjsua }

    /**
     * Registered as soon as this object is built and unregistered in onDestroy; leaving device
     * idle mode sends a REGISTER action to AppService through a foreground-service start.
     */
    val idleModeReceiver: ActionReceiver =
        object : ActionReceiver(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED) {
            override fun onReceive(context: Context, intent: Intent) {
                val serviceContext = this@RegistrationCallController.context
                // The idle flag is read from PowerManager at receive time rather than from the
                // intent; the !! assumes the system service is available.
                val deviceIdleMode = ContextCompat.getSystemService(
                    serviceContext, PowerManager::class.java
                )!!.isDeviceIdleMode
                val msg = if (deviceIdleMode) {
                    "Entering"
                } else {
                    "Exiting"
                }
                logger.info("$msg device idle mode")
                if (!deviceIdleMode) {
                    // Register again now that the device is awake
                    ContextCompat.startForegroundService(
                        serviceContext,
                        Intent(serviceContext, AppService::class.java)
                            .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.REGISTER")
                    )
                }
            }
        }.apply { register(appContext) }

    /**
     * Created and registered only when Build.MANUFACTURER equals this exact, case-sensitive
     * string; on every other device it is null, hence the safe call in onDestroy.
     */
    var superStaminaReceiver: FilteredReceiver? =
        if ("Sony" == Build.MANUFACTURER) {
            SonyStaminaReceiver().apply { register(appContext) }
        } else {
            null
        }

    init {
        logger.info("Constructor $this")
    }

    /**
     * Copies destroyed as it stands when this initializer runs, in declaration order; onDestroy
     * setting destroyed later does not change it.
     */
    val destroyedAtCreation = destroyed
    /**
     * Relays call-state changes; onDestroy unregisters it from networkInfoProvider.
     */
    val networkListener = CallStateRelay(this)

    /**
     * Gets whether an active call is in progress.
     *
     * @return boolean indicating if the service has an active call.
     */
    override fun isCallInProgress(): Boolean {
            val localCallManager: CallManager? = callManager
            // False when no CallManager is attached, for example before one is set or after
            // onDestroy.
            return if (localCallManager != null) {
                localCallManager.hasActiveCalls()
            } else {
                false
            }
        }

    /**
     * Gets whether the bound service reports an active call.
     */
    override val isServiceCallActive: Boolean
        get() {
            val s = boundService
            // A service that is not bound yet reads as having no active call.
            return if (s == null) false else s.isCallActive
        }

    override val currentCallManager get() = callManager

    override val audioController: AudioRouteManager?
        get() = audioRouter

    /**
     * Result of checkConnectivityChange. processConnectivityChange reconfigures PJSIP for
     * CONNECTIVITY_CHANGE_OF_NETWORK but only re-registers for CONNECTIVITY_CHANGE_OF_BSSID_ONLY.
     */
    enum class ConnectivityChange {
        NO_CONNECTIVITY_CHANGE,
        CONNECTIVITY_CHANGE_OF_BSSID_ONLY,
        CONNECTIVITY_CHANGE_OF_NETWORK;

        val isChange: Boolean
            get() = this != NO_CONNECTIVITY_CHANGE
    }

    /**
     * checkConnectivityChange calls this with both LOST_ events when a network returns after none.
     * For those events each call's current duration is stored as lastEventTime, and persistent
     * events are cancelled through a CancelPersistentCallEvent broadcast carrying the event; with
     * no CallManager nothing happens.
     */
    fun handleConnectionEvent(c: CallEvent) {
        callManager?.run {
            if (CallEvent.LOST_CELL_CONNECTION == c
                || CallEvent.LOST_WIFI_CONNECTION == c) {
                // Remember how far into each call the connection was lost
                for (x in calls) {
                    // Because this runs when the network comes back, the stored value is the
                    // call's duration at recovery time, not at the moment of loss.
                    val timeSinceLastCall: Long = x.duration
                    CallManager.LOG.info("Lost network connection until after $timeSinceLastCall ms of call with ID ${x.callId}")
                    x.lastEventTime = timeSinceLastCall
                }
            }
            if (c.persistent) {
                CallManager.LOG.info("Cancel persistent event: $c")
                val i = Intent("CancelPersistentCallEvent")
                i.putExtra("CallEvent", c)
                broadcaster.send(i)
            }
        }
    }

    /**
     * MUTE defaults to true, so an intent without that extra mutes; an unknown CALL_ID (default
     * -1) is only logged.
     */
    override fun onMute(intent: Intent) {
        logger.info("onMute")
        val localCallManager = callManager
        if (localCallManager != null) {
            val callId = intent.getIntExtra("CALL_ID", -1)
            val mute = intent.getBooleanExtra("MUTE", true)
            val call = localCallManager.findCall(callId)
            CallManager.LOG.info("Put call $call ${if (mute) "on" else "off"} mute")

            if (call != null) {
                // Mute the merged call (if any).
                val other = call.mergedCall
                if (other != null) {
                    // A found call is expected to have a sipEngine; the merged partner is muted
                    // through this call's engine using the partner's ID.
                    call.sipEngine!!.setMute(other.callId, mute)
                }

                // Now mute our call.
                call.sipEngine!!.setMute(call.callId, mute)
            } else {
                CallManager.LOG.error("Couldn't find: $callId")
            }
        }
    }

    /**
     * result_receiver is required (!!). On either refusal below, code 1 with a "No network" error
     * bundle goes back to the caller; the CallManager is asked to dial only when connected and
     * registration is ACTIVE.
     */
    override fun makeCall(intent: Intent) {
        logger.info("makeCall")
        val rr = intent.getParcelableExtra<Parcelable>("result_receiver")!! as ResultReceiver
        if (!connected) {
            logger.error("Asked to make call when no network connection")
            toaster.showError(
                R.string.error_toast_preamble_call,
                R.string.ERROR_NETWORK_ERROR)
            rr.send(
                1,
                MakeCallActivity.createErrorBundle("No network")
            )
            return
        }

        // msgId starts at the generic not-active text and is narrowed: no data connection at all
        // wins over missing wifi. Example: wifi off, mobile data on, cell VoIP disallowed gives
        // notify_need_wifi.
        if (registrationState != RegistrationState.ACTIVE) {
            logger.error("Asked to make call when not registered")
            var msgId = R.string.toast_not_active

            // Pick the failure reason based on the type of data connection we have.
            val networkStatus: NetworkStatus = get()
            if (!networkStatus.isConnected) {
                logger.info("Tried to make call with no network connection")
                msgId = R.string.notify_need_data_connection
            } else if (!settings.isCellVoipAllowed && !networkStatus.isWifiConnected) {
                logger.info("Tried to make call with no wifi and cellular not allowed")
                msgId = R.string.notify_need_wifi
            }

            toaster.showError(
                R.string.error_toast_preamble_call, msgId
            )
            rr.send(
                1,
                MakeCallActivity.createErrorBundle("No network")
            )

            // onUserPresent retries registration only when the state is FAILED, so a refused call
            // also nudges a failed registration.
            onUserPresent()
            return
        }

        val localCallManager = callManager
        if (localCallManager != null) {
            localCallManager.makeCall(intent)
        }
    }

    override fun returnToCall(intent: Intent) {
        logger.info("onReturnToCall")
        val localCallManager = callManager
        if (localCallManager != null) {
            // The intent is not read; all calls are redrawn with the in-call UI shown and the
            // returning flag set.
            localCallManager.updateCalls(showInCallUi = true, returningToCall = true)
        }
    }

    override fun dropCall(intent: Intent) {
        val callId = intent.getIntExtra("CALL_ID", -1)
        val dropOthers = intent.getBooleanExtra(
            "DROP_OTHERS", false
        )
        // The call's incoming-alerting flag (false when the ID is unknown) and DROP_OTHERS
        // (default false) are passed to answerRingingCallOrDrop, which makes the decision.
        val call = callManager?.findCall(callId)
        val incomingAlerting = call?.isIncomingAlerting ?: false
        callManager?.answerRingingCallOrDrop(callId, dropOthers, incomingAlerting)
    }

    override fun answerCall(intent: Intent) {
        // Process any outstanding DTMF on the call's queue.
        val call = callManager?.findCall(intent.getIntExtra("CALL_ID", -1))
        call?.processDtmf()
    }

    override fun onAnswerCall(intent: Intent) {
        // Reads EXTRA_ANSWER_CALL_ID, not CALL_ID. Both callManager and the call must exist (!!).
        // A call whose callState is 5 is brought back on screen through returnToCall; any other
        // state goes to answerRingingCallOrDrop with dropOthers false and the alerting flag forced
        // true.
        val callId = intent.getIntExtra("EXTRA_ANSWER_CALL_ID", -1)
        val call = callManager!!.findCall(callId)!!
        if (call.callState == 5) {
            returnToCall(intent)
        } else {
            callManager?.answerRingingCallOrDrop(callId, false, true)
        }
    }

    override fun enterCall() {
        logger.info("enterCall")
        // Unlike the wifi lock, this acquire has no isHeld guard, which is why enterCall and
        // exitCall must stay paired.
        partialWakeLock.acquire()
        if (!wifiLockHiPerf.isHeld) {
            wifiLockHiPerf.acquire()
        }
        audioRouter?.beginAudioContext(AudioRoute.BLUETOOTH)
        // Midcall keepalive stays on for the call's duration; exitCall turns it off first, and a
        // 200 registration result turns it back on while calls are active.
        pjsua?.enableMidcallKeepAlive(true)
    }

    override fun exitCall() {
        pjsua?.enableMidcallKeepAlive(false)
        logger.info("exitCall")

        // Ends the audio context begun in enterCall before the locks are released, reversing
        // enterCall's order.
        audioRouter?.endAudioContext()

        if (wifiLockHiPerf.isHeld) {
            wifiLockHiPerf.release()
        }
        partialWakeLock.release()
    }

    override fun backgroundCall(intent: Intent) {
        logger.info("onBackgroundCall")

        val localCallManager = callManager
        if (localCallManager != null) {
            val callId = intent.getIntExtra("CALL_ID", -1)
            CallManager.LOG.info("background call:$callId")

            // Only two transitions are made: ACTIVE becomes HELD_VOIP and HELD_USER becomes
            // HELD_USER_BACKGROUND; any other status is logged as unexpected and left unchanged.
            val c = localCallManager.findCall(callId)
            if (c != null) {
                when {
                    c.hasHoldStatus(HoldStatus.ACTIVE) -> c.setHoldStatus(HoldStatus.HELD_VOIP)
                    c.hasHoldStatus(HoldStatus.HELD_USER) -> c.setHoldStatus(HoldStatus.HELD_USER_BACKGROUND)
                    else -> CallManager.LOG.error("Unexpected call: $c")
                }
            } else {
                CallManager.LOG.error("Call not found: $callId")
            }
        }
    }

    override fun foregroundCall(intent: Intent) {
        logger.info("onForegroundCall")
        val localCallManager = callManager
        if (localCallManager != null) {
            // Missing HELD_CALL_ID or MERGED_CALL_ID extras are passed as -1 along with the call
            // to bring forward.
            localCallManager.updateCalls(
                showInCallUi = true,
                callId = intent.getIntExtra("CALL_ID", -1),
                heldCallId = intent.getIntExtra("HELD_CALL_ID", -1),
                mergedCallId = intent.getIntExtra("MERGED_CALL_ID", -1)
            )
        }
    }

    override fun resolveCalls(intent: Intent) {
        logger.info("onResolveCalls")
        val localCallManager = callManager
        if (localCallManager != null) {
            // Same IDs as foregroundCall, but updateCalls is left to its default for showing the
            // in-call UI.
            localCallManager.updateCalls(
                callId = intent.getIntExtra("CALL_ID", -1),
                heldCallId = intent.getIntExtra("HELD_CALL_ID", -1),
                mergedCallId = intent.getIntExtra("MERGED_CALL_ID", -1)
            )
        }
    }

    override fun hangupCall(intent: Intent) {
        logger.info("onHangup")
        val localCallManager = callManager
        // A missing CALL_ID passes -1 to the manager.
        localCallManager?.hangupCall(intent.getIntExtra("CALL_ID", -1))
    }

    override fun onCallState(intent: Intent) {
        // All extras default to -1, so an intent without CALL_STATE is still forwarded, since -1
        // differs from 2.
        val callState = intent.getIntExtra("CALL_STATE", -1)
        val callId = intent.getIntExtra("CALL_ID", -1)
        val remoteVideoState = intent.getIntExtra("REMOTE_VIDEO", -1)
        val lastStatus = intent.getIntExtra("LAST_STATUS", -1)

        // Ignore early notifications
        if (callState != 2) {
            logger.info(
                "onCallState " + callState + " for call " + callId + " with remotevideo " +
                    remoteVideoState
            )
            val localCallManager = callManager
            localCallManager?.onCallState(
                callId, callState, lastStatus, remoteVideoState, intent.extras
            )
        }

        // Checked whether or not the state was forwarded above; a SIP 401 on state 6 invalidates
        // the auth token and warns the user through handleAuthError.
        if (callState == 6 && lastStatus == 401) {
            logger.info("Auth error kills call")
            handleAuthError()
        }
    }

    override fun isCallingAllowed(): Boolean = connectivityMonitor.isCallingAllowed()

    /**
     * MEDIA_DIR is read as a bit mask. Both bits of 3 set means sending; bit 2 with MEDIA_STATE 1
     * marks media active. Example: MEDIA_DIR 2 and MEDIA_STATE 1 gives not sending but
     * mediaIsActive true; MEDIA_DIR 1 gives neither.
     */
    override fun onMediaState(intent: Intent) {
        val callId = intent.getIntExtra("CALL_ID", -1)
        val mediaDir = intent.getIntExtra("MEDIA_DIR", 0)
        val mediaState = intent.getIntExtra("MEDIA_STATE", 0)

        val localCallManager = callManager
        if (localCallManager != null) {
            val call = localCallManager.findCall(callId)
            if (call != null) {
                val sending = (mediaDir and 3) == 3
                // The screen shows the far end's answer to a hold or resume.
                if (call.isHeld != call.updateHold()) localCallManager.updateCurrentCall()

                // If we are sending audio, start the post-dial DTMF digits unless they are
                // already under way (count is how many digits were read so far).
                if (sending) {
                    val queue = call.dtmfQueue
                    if (queue != null && queue.count == 0) {
                        call.processDtmf()
                    }
                }
                if (mediaState == 1 && (mediaDir and 2) == 2) {
                    CallManager.LOG.info("Stop any ringback tone")
                    call.mediaIsActive = true
                } else {
                    call.mediaIsActive = false
                }
                // Runs after mediaIsActive is set so the tone decision sees the new value.
                localCallManager.updateTone()
            }
        }
    }

    override fun stopCallRinging(intent: Intent) {
        val callId = intent.getIntExtra("CALL_ID", -1)
        val call = callManager?.findCall(callId)
        // An unknown call ID does nothing.
        call?.rejectLocally()
    }

    override fun onLocalAddress(intent: Intent) {
        val str = intent.getStringExtra("LOCAL_ADDRESS")
        // Only a hash of the address is logged; the raw value is kept for checkConnectivityChange.
        // A missing extra sets it to null.
        logger.info("Local ip address: ${PiiRedactor.instance.hash(str)}")
        localAddress = str
    }

    /**
     * REG_EXPIRES below 0 or missing falls back to the PPS registerTimeout, which requires PPS
     * data (!!). A detected network change takes priority and this result is then not otherwise
     * handled. With registering wanted, a register result (IS_REG defaults to true) is reported,
     * battery logged, and state, timer and NAT tracker updated.
     */
    override fun onRegistrationState(intent: Intent) {
        val state = intent.getIntExtra("REG_STATE", -1)
        val register = intent.getBooleanExtra("IS_REG", true)
        val proxyIndex = intent.getIntExtra("PROXY_INDEX", 0)

        logger.info("onRegState $state register: $register")

        var expiry = intent.getIntExtra("REG_EXPIRES", -1)
        if (expiry < 0) {
            expiry = settings.getOrLoadPpsData()!!.registerTimeout
        }

        // When the network has changed, processConnectivityChange re-registers on the new network
        // and nothing else in this method runs.
        val changeType = checkConnectivityChange()
        if (changeType.isChange) {
            processConnectivityChange(changeType)
        } else if (settings.isRegistered) {
            logger.info("User wants us to register")
            if (register) {
                val reporter = registrationReporter
                reporter.logger.log("Register result $state proxy $proxyIndex")
                reporter.resetState()
                // Any 2xx counts as success for analytics, for example 202 / 100 = 2.
                // registeredReported keeps the success event from repeating until a failure or
                // connectivity change clears it.
                if (state / 100 == 2) {
                    if (!reporter.registeredReported) {
                        reporter.get<AnalyticsTracker>().trackEvent(
                            "SYS Registered", reporter.registrationAnalytics(state, proxyIndex)
                        )
                        reporter.registeredReported = true
                    }
                } else {
                    reporter.registeredReported = false
                    reporter.get<AnalyticsTracker>().trackEvent(
                        "SYS Registration failure", reporter.registrationAnalytics(state, proxyIndex)
                    )
                }

                // Log the battery state with each registration result
                val batteryIntent = App.context
                    .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                if (batteryIntent != null) {
                    val status = when (batteryIntent.getIntExtra("status", -1)) {
                        2 -> "charging"
                        3 -> "discharging"
                        4 -> "not charging"
                        5 -> "full"
                        else -> "unknown"
                    }
                    val level = batteryIntent.getIntExtra("level", -1)
                    val scale = batteryIntent.getIntExtra("scale", -1)
                    // Level scaled to a percentage, for example level 45 of scale 50 gives 90; a
                    // missing or zero scale gives 0 instead of dividing by zero.
                    val percent = if (scale > 0) {
                        level * 100 / scale
                    } else {
                        0
                    }
                    val now = Date()
                    val health = when (batteryIntent.getIntExtra("health", -1)) {
                        2 -> "good"
                        3 -> "overheat"
                        4 -> "dead"
                        5 -> "overvoltage"
                        6 -> "unspecified"
                        7 -> "cold"
                        else -> "unknown"
                    }
                    val plugged = batteryIntent.getIntExtra("plugged", -1)
                    val pluggedText = if (plugged != -1) {
                        // Only the first matching bit is named, checked in mains, usb, wireless
                        // order; plugged 3 logs "mains ", plugged 0 logs nothing.
                        when {
                            (plugged and 1) > 0 -> "mains "
                            (plugged and 2) > 0 -> "usb "
                            (plugged and 4) > 0 -> "wireless "
                            else -> ""
                        }
                    } else {
                        ""
                    }
                    val rawTemperature = batteryIntent.getIntExtra("temperature", -1)
                    // The battery broadcast gives tenths of a degree, so 287 becomes 28.7C; a
                    // missing value logs 0.
                    val temperature = if (rawTemperature != -1) rawTemperature.toFloat() / 10 else 0.0f
                    val rawVoltage = batteryIntent.getIntExtra("voltage", -1)
                    // Millivolts become volts, so 4150 becomes 4.15V; a missing value logs 0.
                    val voltage = if (rawVoltage != -1) rawVoltage.toFloat() / 1000 else 0.0f
                    var elapsedSeconds = 0L
                    val levelDelta: Int
                    // BatteryStats keeps the previous sample in shared fields, so the delta spans
                    // successive registration results. Example: 80% then 78% ten minutes later
                    // logs delta -2% in 600s; the first sample logs delta 0 in 0s.
                    if (BatteryStats.lastDate != null) {
                        levelDelta = percent - BatteryStats.lastLevel
                        elapsedSeconds = (now.time - BatteryStats.lastDate!!.time) / 1000
                    } else {
                        levelDelta = 0
                    }
                    val message = "Battery at $percent% state:$status health:$health ${voltage}V " +
                        "$pluggedText${temperature}C delta $levelDelta% in ${elapsedSeconds}s"
                    BatteryStats.LOG.info(message)
                    if (BatteryStats.fileLog == null) {
                        BatteryStats.fileLog = FileLogger("battery.txt", 250000L)
                    }
                    BatteryStats.fileLog!!.write(message)
                    BatteryStats.lastDate = now
                    BatteryStats.lastLevel = percent
                }
                // Runs on every register result, success or failure.
                reporter.get<SyncScheduler>().startIfLoggedIn()

                // Only exactly 200 activates registration here; any other status, including
                // another 2xx counted as success above, takes the failure branch.
                if (state == 200) {
                    changeRegistrationState(RegistrationState.ACTIVE)
                    registrationTimer.start(expiry, true)
                    get<ClientUpgradeHandler>().clearPending()

                    // Re-invite any active calls for which a patch was held off until
                    // the phone had registered again.
                    if (patchCallsPending) {
                        logger.warn("Patch all calls after connectivity change")
                        patchCallsPending = false
                        val localCallManager = callManager
                        if (localCallManager != null) {
                            CallManager.LOG.info("Patching all calls")
                            // The flag is cleared before patching, and the ID list is copied so
                            // that changes to the call table during patchCall do not disturb the
                            // loop.
                            val ids = localCallManager.callTable.callIds()!!
                            for (id in ArrayList(ids)) {
                                val callId = id.toInt()
                                localCallManager.context.pjsua!!.patchCall(callId)
                            }
                        }
                    }

                    // We registered and have active calls, so start the midcall keepalive.
                    if (callManager!!.hasActiveCalls()) {
                        pjsua?.enableMidcallKeepAlive(true)
                    }

                    // The first-login flag is cleared after any successful registration.
                    PreferenceStore2.putBoolean(
                        "com.cysadex.cp.New_Horizon_Communications_1216.FirstLogin", false
                    )
                } else {
                    // The timer is started with the same expiry but false, and a 401 also
                    // invalidates the token and shows the password notice.
                    changeRegistrationState(RegistrationState.FAILED)
                    registrationTimer.start(expiry, false)

                    if (state == 401) {
                        handleAuthError()
                    }
                    // Requires a username. Every failed result marks the user's upgrade state as
                    // needing migration; the read and save run under the handler's lock, and an
                    // already-set flag is not saved again.
                    val username = settings.username!!
                    val clientUpgradeHandler = get<ClientUpgradeHandler>()
                    clientUpgradeHandler.clearPending()
                    synchronized(clientUpgradeHandler) {
                        val upgradeState = clientUpgradeHandler.getUpgradeState(username)
                        if (!upgradeState.migrationNeeded) {
                            upgradeState.migrationNeeded = true
                            clientUpgradeHandler.saveUpgradeState(upgradeState)
                        }
                    }
                }
                // attempts holds the previous result. Only a 408 straight after a 200 raises
                // retryCount; 408 after 408 or any other status resets it, and 200 after 200
                // resets it and clears the condition. Example: 200, 408 (1), 200, 408 (2) marks
                // NAT detected, updates the notification and tracks the unreliable event once.
                natTracker.run {
                    when (state) {
                        200 -> {
                            if (attempts == 200) {
                                retryCount = 0
                                clearNatCondition()
                            }
                        }
                        408 -> {
                            when (attempts) {
                                200 -> {
                                    retryCount++
                                    if (retryCount == 2 && !natDetected) {
                                        natDetected = true
                                        get<CallNotificationManager>().updateNotification(settings.username, true)
                                        get<AnalyticsTracker>().trackEvent(
                                            "SYS Registration unreliable",
                                            get<CallStatsReporter>().buildNetworkInfo()
                                        )
                                        registrationReporter.logger.log("Bad NAT detected")
                                    }
                                }
                                408 -> { retryCount = 0 }
                            }
                        }
                        else -> { retryCount = 0 }
                    }
                }
                // Stored after the when so the next result is compared with this one.
                natTracker.attempts = state
            }
        } else {
            // Check for successful un-registration
            if (register && state == 200) {
                val localPjsua = pjsua
                if (localPjsua != null) {
                    val result = localPjsua.unregister()
                    registrationReporter.onUnregisterResult(result)
                }
                registrationTimer.cancel()
            }
        }
    }

    /**
     * Clearing localAddress makes the next connectivity check compare whole address sets. When
     * registering is wanted the state becomes FAILED at once; a network change re-registers
     * through processConnectivityChange, otherwise, while connected and logged in, calls are
     * marked for patching and the timer restarts on the PPS registerTimeout.
     */
    override fun onTransportFailed() {
        logger.info("onTransportFailed")
        localAddress = null
        if (settings.isRegistered) {
            changeRegistrationState(RegistrationState.FAILED)
            registrationReporter.logger.log("Transport failure")
            val changeType = checkConnectivityChange()
            if (changeType.isChange) {
                processConnectivityChange(changeType)
            } else if (connected) {
                if (LoginStateKt.isLoggedIn()) {
                    // Re-register before patching any active calls
                    logger.info("Indicate that we should patch calls after re-register")
                    patchCallsPending = true

                    registrationTimer.cancel()
                    val ppsData = settings.getOrLoadPpsData()!!
                    registrationTimer.start(ppsData.registerTimeout, false)
                }
            }
        }
    }

    override fun onConnectivityChange() {
        logger.info("onConnectivityChange")
        val changeType = checkConnectivityChange()
        // An unchanged network is only logged; the snapshot was still updated by the check.
        if (!changeType.isChange) {
            logger.verbose("no change")
            return
        }
        processConnectivityChange(changeType)
    }

    /**
     * Does nothing without a CallManager. The old registration is removed while the old settings
     * are still in PJSIP, then the new PPS data is applied, PJSIP reconfigured and REGISTER sent
     * to AppService as a plain service start.
     */
    override fun onPpsUpdateApplied() {
        if (callManager == null) {
            return
        }

        // Unregister from the old proxy before the new settings are applied.
        if (registrationState == RegistrationState.ACTIVE) {
            pjsua?.unregister()
            registrationTimer.cancel()
        }
        changeRegistrationState(RegistrationState.ACTIVATING)

        // Apply the new PPS settings and re-register with them.
        applyPpsSettings()
        pjsua?.configure()
        context.startService(Intent(context, AppService::class.java)
            .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.REGISTER"))
        // The result is discarded; this only refreshes the stored network snapshot and the
        // connected flags.
        checkConnectivityChange()
    }

    override fun onRegisterRequest() {
        logger.info("onRegisterRequest")
        // The wish to register is stored before trying at once through registerIfNeeded.
        PpsStore.PREFS.putBoolean("register", true)
        registrationReporter.logger.log("Should try to register")
        registerIfNeeded()
    }

    override fun onUnregisterRequest(clearAll: Boolean) {
        logger.info("onUnregisterRequest")
        PpsStore.PREFS.putBoolean("register", false)
        registrationReporter.logger.log("Should not try to register")

        // The second unregister result is reported whatever it is; with no engine nothing is
        // reported, but the state still becomes INACTIVE and the timer and refresh alarm are
        // cancelled.
        var ret = pjsua?.unregister()
        // unregister can fail while PJSIP is busy
        if (ret == 171001) {
            logger.info("PJSIP is busy. Creating a new dialog for the unregister")
            pjsua?.configure()
            ret = pjsua?.unregister()
        }

        ret?.let {
            registrationReporter.onUnregisterResult(it)
        }
        changeRegistrationState(RegistrationState.INACTIVE)
        registrationTimer.cancel()
        cancelRefreshAlarm()
        // clearAll only adds settings.clear(); context.clearAll() runs either way.
        if (clearAll) {
            settings.clear()
        }
        context.clearAll()
    }

    override fun onAccountRemoved(intent: Intent) {
        logger.info("onAccountRemoved $intent")
        var id: Long? = null
        // The account ID is the last path segment of the intent's data URI; a non-numeric segment
        // makes toLong throw NumberFormatException.
        intent.data?.run {
            val segments = lastPathSegment
            if (segments != null) {
                id = segments.toLong()
            }
        }

        val currentMailboxId = LoginStateKt.getMailboxId()
        // Only removal of the current mailbox clears settings and the context; other accounts are
        // ignored.
        if (id != null && id == currentMailboxId) {
            logger.info("Remove current account")
            settings.clear()
            context.clearAll()
        }
    }

    override fun onMergeCalls(intent: Intent) {
        logger.info("onMergeCalls")
        val localCallManager = callManager
        if (localCallManager != null) {
            val activeCallId = intent.getIntExtra("CALL_ID", -1)
            val heldCallId = intent.getIntExtra("HELD_CALL_ID", -1)
            CallManager.LOG.info("merge calls: active: $activeCallId held: $heldCallId")
            val activeCall = localCallManager.findCall(activeCallId)
            val heldCall = localCallManager.findCall(heldCallId)

            // Any call besides the two named ones is hung up before merging. mergeCalls returning
            // 0 is success: both calls become ACTIVE_THREE_WAY and point at each other through
            // mergedCall, which onMute and markCallAudio follow.
            if (activeCall != null && heldCall != null) {
                for (c in localCallManager.calls) {
                    if (c !== activeCall && c !== heldCall) {
                        CallManager.LOG.error("Unexpected call: $c")
                        localCallManager.context.pjsua!!.hangupCall(c.callId)
                    }
                }

                activeCall.logger.info("Merge call: $activeCall with $heldCall")

                val mergeResult = activeCall.sipEngine!!.mergeCalls(activeCall.callId, heldCall.callId)

                // Only set the hold statuses and merged call if the merge succeeded
                if (mergeResult == 0) {
                    val newHoldState = HoldStatus.ACTIVE_THREE_WAY
                    activeCall.setHoldStatus(newHoldState)
                    heldCall.setHoldStatus(newHoldState)

                    activeCall.mergedCall = heldCall
                    heldCall.mergedCall = activeCall
                }

                // Update the calls whatever the result of the merge
                localCallManager.updateCalls()
            } else {
                CallManager.LOG.error("Calls not found! active: $activeCall held: $heldCall")
            }
        }
    }

    override fun attendedTransfer(intent: Intent) {
        logger.info("onAttendedCallTransfer")

        val localCallManager = callManager
        if (localCallManager != null) {
            val activeCallId = intent.getIntExtra("CALL_ID", -1)
            val heldCallId = intent.getIntExtra("HELD_CALL_ID", -1)
            CallManager.LOG.info("transfer call: active:$activeCallId held: $heldCallId")
            val activeCall = localCallManager.findCall(activeCallId)
            val heldCall = localCallManager.findCall(heldCallId)

            if (activeCall != null && heldCall != null) {
                // The transfer goes through the active call's engine with both IDs; its result is
                // not checked here.
                activeCall.sipEngine!!.attendedCallTransfer(activeCall.callId, heldCall.callId)
            } else {
                CallManager.LOG.error("Calls not found! active: $activeCall held: $heldCall")
            }
        }
    }

    override fun onMediaButton(intent: Intent) {
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
        logger.logUserAction("onMediaButton $event")

        val localCallManager = callManager
        if (localCallManager != null) {
            val action = event?.action
            val keycode = event?.keyCode
            // Only key-up of the hook, stop, play or play-pause keys acts. Example: one active
            // call and one incoming ringing call, neither flagged to ignore, leads to the ringing
            // call being answered and the active call hung up.
            if (action == KeyEvent.ACTION_UP &&
                (keycode == KeyEvent.KEYCODE_HEADSETHOOK || keycode == KeyEvent.KEYCODE_MEDIA_STOP ||
                    keycode == KeyEvent.KEYCODE_MEDIA_PLAY || keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            ) {
                for (call in localCallManager.calls) {
                    val incomingAlerting = call.isIncomingAlerting
                    // An alerting call never counts as waiting, so a ringing call that is also
                    // marked waiting is still answered.
                    val waiting = call.isWaiting && !incomingAlerting
                    val ignore = call.ignoreMediaButton
                    if (!waiting && !ignore) {
                        if (incomingAlerting) {
                            CallManager.LOG.info("Pick up call using media button:$event")
                            call.sipEngine!!.answerCall(call.callId, null)
                            continue
                        }
                        CallManager.LOG.info("Hang up call using media button:$event")
                        localCallManager.context.pjsua!!.hangupCall(call.callId)
                        continue
                    }
                    CallManager.LOG.info(
                        "Ignore media button for call $call when $waiting waiting $ignore unanswered $incomingAlerting"
                    )
                }
            } else {
                CallManager.LOG.info("Ignore media button press with action $action and keycode $keycode")
            }
        }
    }

    override fun onCallHold(intent: Intent) {
        logger.info("onCallHold")

        val localCallManager = callManager
        if (localCallManager != null) {
            val id = intent.getIntExtra("CALL_ID", -1)
            val callHold = intent.getBooleanExtra("CALL_HOLD", false)
            // CALL_HOLD defaults to false. Only ACTIVE to HELD_USER when holding and HELD_USER to
            // ACTIVE when releasing are made; for example a HELD_VOIP call with CALL_HOLD true is
            // logged and left alone.
            val newHoldState = HoldStatus.HELD_USER
            val call = localCallManager.findCall(id)

            if (call != null) {
                if (call.hasHoldStatus(HoldStatus.ACTIVE) && callHold) {
                    CallManager.LOG.info("Put call $id on user hold")
                    call.setHoldStatus(newHoldState)
                } else if (call.hasHoldStatus(newHoldState) && !callHold) {
                    CallManager.LOG.info("Take call $id off user hold")
                    call.setHoldStatus(HoldStatus.ACTIVE)
                } else {
                    CallManager.LOG.error(
                        "Unexpected call status for call: " + id + " status " +
                            call.holdStatus + " with call hold: " + callHold
                    )
                }
            } else {
                CallManager.LOG.error("Couldn't find: $id")
            }
        }
    }

    override fun hangupAllCalls() {
        logger.info("onHangupAllCalls")
        callManager?.hangupAll()
    }

    override fun cancelPersistentCallEvent(localCallId: Int, callEvent: CallEvent) {
        val localCallManager = callManager
        // Like the broadcast in handleConnectionEvent but tied to one call through CALL_ID;
        // non-persistent events or a missing CallManager send nothing.
        if (localCallManager != null && callEvent.persistent) {
            CallManager.LOG.info("Cancel persistent call event: $callEvent for call with ID: $localCallId")
            val i = Intent("CancelPersistentCallEvent")
            i.putExtra("CallEvent", callEvent)
            i.putExtra("CALL_ID", localCallId)
            localCallManager.broadcaster.send(i)
        }
    }

    override fun onIncomingCall(intent: Intent) {
        // Called first only to refresh wifiConnected and connected; its result is ignored, though
        // it still consumes any change it sees.
        checkConnectivityChange()
        // With neither cell VoIP allowed nor wifi up, the incoming call is rejected as not
        // acceptable.
        if (settings.isCellVoipAllowed || wifiConnected) {
            val localCallManager = callManager
            if (localCallManager != null) {
                CallManager.LOG.info("onIncomingCall")
                val callId = intent.getIntExtra("CALL_ID", -1)
                // Starts from whether the bound service reports a call; this is compared with
                // secondaryInvite further down.
                val params = IncomingCallParams(localCallManager.context.logger!!.isServiceCallActive)
                // Each Alert-Info header is a comma list of name=value fields, and the first field
                // named info ends the scan of that header. Its value is split on ';' and the first
                // part decides: the jumpto key hands all parts to parseJumpTo, the
                // secondary-invite key sets secondaryInvite.
                val alertInfos = intent.getStringArrayExtra("ALERT_INFO")
                if (alertInfos != null) {
                    for (alertInfo in alertInfos) {
                        if (alertInfo != null) {
                            try {
                                val fields = alertInfo.split(",".toRegex()).toTypedArray()
                                for (field in fields) {
                                    val parts = field.split("=".toRegex(), 2).toTypedArray()
                                    val name = parts[0].trim { it <= ' ' }
                                    // parts[1] is read for every field, so a field without '='
                                    // throws here and lands in the catch below.
                                    IncomingCallParams.LOG.verbose("Alert-Info $name=${parts[1]}")
                                    if ("info" == name) {
                                        val values = parts[1].trim { it <= ' ' }
                                            .split(";".toRegex()).toTypedArray()
                                        val key = values[0].trim { it <= ' ' }
                                        if ("X-MSW-client-jumpto" == key) {
                                            params.parseJumpTo(values)
                                            break
                                        }
                                        if ("X-MSW-secondary-invite" == key) {
                                            params.secondaryInvite = true
                                        }
                                        break
                                    }
                                }
                            } catch (e: Exception) {
                                IncomingCallParams.LOG.errorWithThrowable("Exception parsing Alert-Info $alertInfo", e)
                                // Any parsing error forces autoAnswer and rejectCall off, so the
                                // call falls through to the normal checks below.
                                params.autoAnswer = false
                                params.rejectCall = false
                            }
                        }
                    }
                }

                // Rechecked through the injected PpsStore and NetworkStatus; with no wifi and cell
                // VoIP disallowed the call is rejected as not acceptable.
                if (!localCallManager.get<PpsStore>().isCellVoipAllowed &&
                    !localCallManager.get<NetworkStatus>().isWifiConnected
                ) {
                    CallManager.LOG.info("Incoming call with no wifi and cell not allowed")
                    localCallManager.context.pjsua!!.rejectCallNotAcceptable(callId)
                } else if (params.autoAnswer) {
                    CallManager.LOG.info("Auto answer")
                    // Only when answerCall returns 0 is the in-call screen opened, the call
                    // tracked and state 2 with status 200 fed to onCallState; any other result
                    // leaves nothing tracked.
                    if (localCallManager.context.pjsua!!.answerCall(callId, null) == 0) {
                        val callIntent = Intent(localCallManager.context, InAudioCallActivity::class.java)
                        callIntent.putExtra("CALL_ID", callId)
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        localCallManager.context.startActivity(callIntent)
                        localCallManager.trackCall(
                            callId,
                            localCallManager.context.pjsua!!.getRemoteUri(callId),
                            true,
                            intent.getStringExtra("SIP_CALL_ID"),
                            isEmergency = false,
                            emergencyLocation = false
                        )
                        localCallManager.onCallState(callId, 2, 200, -1, null)
                    }
                } else {
                    // Rejected when alert info asked for it, or when serviceCallActive differs
                    // from secondaryInvite: a secondary invite is accepted only while the service
                    // reports a call, a plain invite only while it does not. Example:
                    // serviceCallActive true, secondaryInvite false sends busy.
                    val reject = params.rejectCall || params.serviceCallActive != params.secondaryInvite
                    if (reject) {
                        CallManager.LOG.info("Reject call because of alert info")
                        localCallManager.context.pjsua!!.rejectCallAsBusy(callId)
                    } else if (!localCallManager.telephony.isIdle()) {
                        CallManager.LOG.info("Reject call because of existing cell call")
                        val callContext = localCallManager.context
                        val callHandler = localCallManager.handler
                        val generator = localCallManager.toneGenerator
                        val remoteUri = callContext.pjsua!!.getRemoteUri(callId)
                        val sipCallId = intent.getStringExtra("SIP_CALL_ID")
                        val call = Call(
                            callContext, callHandler, generator, callId, remoteUri, true, sipCallId,
                            null, false, false
                        )
                        call.setAnswerable(false)
                        call.rejectLocally()
                        val recorder: MissedCallNotifier = call.get()
                        recorder.showMissedCall(
                            call.remoteUri, call.sipCallId!!, startTime = call.startTime, displayName = call.displayName, isUpdate = false
                        )
                        call.destroy()
                    } else if (localCallManager.inMeeting) {
                        // In a meeting the call is rejected locally through a Call built only for
                        // this, with no missed-call record.
                        CallManager.LOG.info("Reject call because in meeting")
                        val callContext = localCallManager.context
                        val callHandler = localCallManager.handler
                        val generator = localCallManager.toneGenerator
                        val remoteUri = callContext.pjsua!!.getRemoteUri(callId)
                        val sipCallId = intent.getStringExtra("SIP_CALL_ID")
                        Call(
                            callContext, callHandler, generator, callId, remoteUri, true, sipCallId,
                            null, false, false
                        ).rejectLocally()
                    } else {
                        val call = localCallManager.trackCall(
                            callId,
                            localCallManager.context.pjsua!!.getRemoteUri(callId),
                            true,
                            intent.getStringExtra("SIP_CALL_ID"),
                            intent.getStringExtra("EXTRA_ID_INFO"),
                            false,
                            false
                        )
                        // Call jumps skip diversion parsing and leave the diversion store
                        // untouched.
                        if (!params.isCallJump) {
                            CallManager.LOG.info("This is not a call jump so parse any diversion information")
                            val diversionHeader = intent.getStringExtra("DIVERSION")
                            val diversion = if (diversionHeader != null) {
                                CallManager.LOG.info("Have diversion information")
                                DiversionParser(localCallManager.context, diversionHeader).parse()
                            } else {
                                null
                            }
                            val diversionStore: DiversionStore = localCallManager.diversionStore
                            DiversionStore.LOG.info(
                                "Store new diversion information: " + callId + " " +
                                    PiiRedactor.instance.hash(diversion?.value)
                            )
                            // Only call IDs 0 and 1 get a slot in jobs; runBlocking blocks this
                            // thread until launchUpdate returns. Other IDs are logged, yet the
                            // current jobs are still posted.
                            if (callId != 0 && callId != 1) {
                                DiversionStore.LOG.error("Unexpected call ID $callId")
                            } else {
                                diversionStore.jobs[callId] = runBlocking {
                                    diversionStore.launchUpdate(diversion)
                                }
                            }
                            diversionStore.incomingCalls.postValue(diversionStore.jobs)
                        }
                        // While a meeting invite is being handled the call is queued in
                        // pendingCalls instead of ringing.
                        if (localCallManager.handlingMeetingInvite) {
                            CallManager.LOG.info("Handle meeting invite right now, so handle call later")
                            localCallManager.pendingCalls.push(call)
                        } else {
                            localCallManager.answerRingingCall(call)
                        }
                    }
                }
            }
        } else {
            CallManager.LOG.info("Incoming call with no wifi and cell not allowed")
            // This path reads CALL_ID directly, since params were never built.
            callManager?.let { it.context.pjsua?.rejectCallNotAcceptable(intent.getIntExtra("CALL_ID", -1)) }
        }
    }

    override fun isDestroyedAtCreation() = destroyedAtCreation

    /**
     * Order matters: receivers and listeners go first, then every call is told it reached state 6
     * while the call table is locked, call receivers and tone generators are freed, callManager is
     * nulled, and only then the engine is destroyed. Locks are released only if held; handler
     * messages and the refresh alarm are cleared last.
     */
    override fun onDestroy() {
        logger.info("onDestroy $this")
        destroyed = true
        hangUpTimer.cancel()
        idleModeReceiver.unregister(context)
        superStaminaReceiver?.unregister(context)

        registrationReporter.logger.log("Service Stopped")

        networkInfoProvider.unregisterCallStateListener(networkListener)

        this.audioRouter?.let { it.callRouter.release() }
        this.audioRouter = null
        context.executor.cancelCallNotifications()
        callManager?.let {
            CallManager.LOG.info("onDestroy")
            synchronized(it.callTable) {
                // The final argument tells each call whether more follow: for three calls it is
                // true, true, false.
                val calls = it.callTable.snapshot()
                // Iterate so each call knows whether more calls follow
                val iter = calls.iterator()
                while (iter.hasNext()) {
                    val call = iter.next()
                    call.onCallStateChanged(
                        6, 0, -1, null, iter.hasNext()
                    )
                }
            }
            it.cpuBoundReceiver.unregister()
            it.videoReceiver.unregister()
            it.meetingStateReceiver.unregister(it.context)
            it.meetingWaitingReceiver.unregister(it.context)

            // Stop any ringback before releasing the tone generator.
            it.toneGenerator?.let { toneGenerator ->
                it.ringbackPlaying = false
                toneGenerator.stopTone()
                toneGenerator.release()
                it.toneGenerator = null
            }

            // Release the native tone generator.
            it.tonegen?.let {
                    nativeTonegen ->
                if (nativeTonegen.toneActive) {
                    PjsTonegen.nativePjsTonegenStopTone(nativeTonegen.peerHandle, nativeTonegen.nativeHandle)
                    nativeTonegen.toneActive = false
                }

                PjsTonegen.nativePjsTonegenDealloc(nativeTonegen.nativeHandle)
                // Cleared after dealloc so the object no longer counts the freed handle as its
                // own.
                nativeTonegen.ownsNativeHandle = false
            }
            it.tonegen = null
        }
        callManager = null

        pjsua?.destroy()

        // Same reset as processConnectivityChange, so a new instance starts NAT tracking from
        // nothing.
        natTracker.let {
            it.retryCount = 0
            it.attempts = 0
            it.clearNatCondition()
        }

        if (wifiLock.isHeld) {
            wifiLock.release()
        }

        if (wifiLockHiPerf.isHeld) {
            wifiLockHiPerf.release()
        }

        if (partialWakeLock.isHeld) {
            partialWakeLock.release()
        }

        if (serviceBound) {
            context.unbindService(serviceConnection)
        }

        handler.removeCallbacksAndMessages(null)

        cancelRefreshAlarm()
    }

    override fun markCallAudio(localCallId: Int, hadAudio: Boolean) {
        val call = callManager?.findCall(localCallId)
        if (call != null) {
            // The change is logged only when the flag flips, but the flag is stored every time.
            if (hadAudio != call.hadAudio) {
                call.logger.info(
                    "Mark call " + call + " as having " +
                        (if (!hadAudio) "no " else "") + "audio "
                )
            }
            call.hadAudio = hadAudio
            // Each no-audio report adds NO_PACKETS_RECEIVED_SHORT_TERM to the call and to its
            // merged partner, if any.
            if (!hadAudio) {
                val event = CallEvent.NO_PACKETS_RECEIVED_SHORT_TERM
                call.logger.info(
                    "Set call event: $event"
                )
                call.mergedCall?.apply {
                    qualityEvents.add(event)
                }
                call.qualityEvents.add(event)
            }
        } else {
            logger.info(
                "Cannot find call " + localCallId + " to mark as having " +
                    (if (!hadAudio) "no " else "") + "audio so ignore"
            )
        }
    }

    override fun onCallEvent(localCallId: Int, callEvent: CallEvent) {
        val localCallManager = callManager
        if (localCallManager != null) {
            // Does nothing without a CallManager.
            localCallManager.markCallEvent(localCallId, callEvent)
        }
    }

    @Synchronized
    override fun addRegistrationListener(listener: CallEventListener) {
        // The current state is handed over even when the listener was already registered, and may
        // be null before any state is set.
        if (!registrationListeners.contains(listener)) {
            registrationListeners.add(listener)
        }

        // Tell the new listener the current state straight away
        listener.onCallEvent(registrationState)
    }

    @Synchronized
    override fun removeRegistrationListener(listener: CallEventListener) {
        registrationListeners.remove(listener)
    }

    fun applyPpsSettings() {
        // PPS data is fetched separately for each call; metaQR is enabled only when data exists
        // and its flag is true, with both trailing arguments 0.
        pjsua?.setPPSData(settings.getOrLoadPpsData())

        pjsua?.setMetaQRSettings(settings.getOrLoadPpsData()?.metaQREnabled == true, 0, 0)
    }

    @Synchronized
    fun changeRegistrationState(state: RegistrationState) {
        logger.info("Set registration state to $state")

        registrationState = state
        get<RegistrationStore>().update(state)
        context.executor.updateCallState(state)
        for (l in registrationListeners) {
            l.onCallEvent(state)
        }
    }

    /**
     * Without PPS data this only fetches configuration. With registering wanted and a domain: a
     * pending network change is processed instead; when connected a register is sent, 0 giving
     * ACTIVATING unless already ACTIVE and anything else FAILED with the timer restarted; when
     * offline the state is FAILED. No domain gives NO_ACCOUNT only when a username exists.
     */
    fun registerIfNeeded() {
        val ppsData = settings.getOrLoadPpsData()
        if (ppsData == null) {
            logger.warn("Want to register but have no PPS data")
            fetchPpsConfig(null)
        } else if (settings.isRegistered) {
            logger.info("User wants us to be registered")
            if (settings.getOrLoadPpsData()?.domain != null) {
                // Apply any connectivity change first.
                val changeType = checkConnectivityChange()
                when {
                    changeType.isChange -> processConnectivityChange(changeType)
                    connected -> {
                        registrationTimer.cancel()

                        val localPjsua = pjsua
                        if (localPjsua != null) {
                            val result = localPjsua.register(false)
                            registrationReporter.onRegisterResult(result)
                            if (result == 0) {
                                if (registrationState != RegistrationState.ACTIVE) {
                                    changeRegistrationState(RegistrationState.ACTIVATING)
                                }
                            } else {
                                changeRegistrationState(RegistrationState.FAILED)
                                registrationTimer.start(ppsData.registerTimeout, false)
                            }
                        }
                    }
                    else -> {
                        logger.info("Not connected (is cell voip allowed?)")
                        changeRegistrationState(RegistrationState.FAILED)
                    }
                }
            } else {
                logger.info("Have no PPS data (domain is null)")
                if (settings.username != null) {
                    changeRegistrationState(RegistrationState.NO_ACCOUNT)
                }
            }
        }
    }

    /**
     * Each call compares against the stored snapshot and then overwrites it, so a second call
     * straight after reports no change; callers that discard the result, such as
     * onPpsUpdateApplied and onIncomingCall, still consume the change.
     */
    fun checkConnectivityChange(): ConnectivityChange {
        val networkChange = ConnectivityChange.CONNECTIVITY_CHANGE_OF_NETWORK
        val activeNetworkInfo = networkMonitor().activeNetworkInfo
        var bssid: String? = null
        if (activeNetworkInfo != null) {
            // Coming back from no network, both LOST_ events are handled so persistent ones are
            // cancelled and each call's duration is recorded.
            if (previousNetwork == null) {
                logger.info("Got network connection back")
                handleConnectionEvent(CallEvent.LOST_CELL_CONNECTION)
                handleConnectionEvent(CallEvent.LOST_WIFI_CONNECTION)
            }
            logger.info(networkInfoProvider.describeActiveNetwork())

            // The BSSID shows when the phone moves between access points
            if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
                val info = get<NetworkStatus>().wifiInfo
                if (info != null) {
                    bssid = info.bssid
                }
            }
        }

        var connectivityChange = ConnectivityChange.NO_CONNECTIVITY_CHANGE

        // Work out all the local addresses
        val newLocalAddresses = HashSet<String>()
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces != null && interfaces.hasMoreElements()) {
                val addresses = interfaces.nextElement().inetAddresses

                while (addresses != null && addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    // Link-local addresses such as fe80:: or 169.254.x.x and the wildcard address
                    // are skipped, so they never cause a change.
                    if (!address.isLinkLocalAddress && !address.isAnyLocalAddress) {
                        newLocalAddresses.add(address.hostAddress!!)
                    }
                }
            }
        } catch (e: NullPointerException) {
            logger.errorWithThrowable("failed to get local IP address", e)
        } catch (e: SocketException) {
            logger.errorWithThrowable("failed to get local IP address", e)
        }

        val previous = previousNetwork
        // Four cases: from nothing (a change only if a network is now active), to nothing (lost
        // wifi or cellular is marked on calls), same type, subtype and state (an access point move
        // or the address check), or anything else, which is always a change.
        if (previous == null) {
            logger.info("Had no network - now have $activeNetworkInfo")
            if (activeNetworkInfo != null) {
                connectivityChange = networkChange
            }
        } else if (activeNetworkInfo == null) {
            // We have lost all connectivity
            logger.info("Had a network, now no active network")
            val networkType = previousNetwork?.type
            with(logger) {
                when (networkType) {
                    ConnectivityManager.TYPE_WIFI -> {
                        info("Lost wifi connection")
                        notifyCallsOfNetworkChange(
                            CallEvent.LOST_WIFI_CONNECTION, "Call network dropped"
                        )
                    }
                    ConnectivityManager.TYPE_MOBILE -> {
                        info("Lost cellular data connection")
                        notifyCallsOfNetworkChange(
                            CallEvent.LOST_CELL_CONNECTION, "Call network dropped"
                        )
                    }
                    else -> {
                        warn("Using unexpected network type")
                    }
                }
            }
            connectivityChange = networkChange
        } else if (previous.type == activeNetworkInfo.type &&
            previous.subtype == activeNetworkInfo.subtype &&
            previous.state == activeNetworkInfo.state
        ) {
            val oldBssid = lastBssid
            // Both the old and the new BSSID must be known; moving from one access point to
            // another on the same wifi gives CONNECTIVITY_CHANGE_OF_BSSID_ONLY.
            if (bssid != null && oldBssid != null && oldBssid != bssid) {
                // Same network but a different access point
                logger.info(
                    "We've seen more than one BSSID on this call so the phone has moved between " +
                        "wifi access points from " + PiiRedactor.instance.hash(lastBssid) + " to " +
                        PiiRedactor.instance.hash(bssid)
                )
                notifyCallsOfNetworkChange(
                    CallEvent.CHANGED_WIFI_ACCESS_POINT, "Call WiFi changed AP"
                )
                connectivityChange = ConnectivityChange.CONNECTIVITY_CHANGE_OF_BSSID_ONLY
            } else {
                logger.info(
                    "all same, address is " + PiiRedactor.instance.hash(localAddress) +
                        " and addresses " + PiiRedactor.instance.joinHashed(localAddresses) +
                        " -> " + PiiRedactor.instance.joinHashed(newLocalAddresses)
                )
                // While localAddress is known only its disappearance counts; otherwise any
                // difference in the whole set does, for example a new IPv6 address appearing.
                val address = localAddress
                if (address != null) {
                    // Have an address so check that it is still present
                    if (!newLocalAddresses.contains(address)) {
                        connectivityChange = networkChange
                    }
                } else if (localAddresses != newLocalAddresses) {
                    connectivityChange = networkChange
                }
            }
        } else {
            logger.info("Type or state has changed " + previousNetwork + " -> " + activeNetworkInfo)
            val lastKnown = lastKnownNetwork
            // Calls are told only when the type differs from the last non-null network, so a
            // mobile subtype change alone marks no call.
            if (lastKnown != null && lastKnown.type != activeNetworkInfo.type) {
                // Moving from wifi to mobile while cell VoIP is disallowed is marked on calls as
                // lost wifi instead of a move between networks.
                if (previousNetwork?.type == ConnectivityManager.TYPE_WIFI
                    && activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE
                    && !settings.isCellVoipAllowed
                ) {
                    logger.info("Moved from wifi to cell, but cell calls are not allowed")
                    notifyCallsOfNetworkChange(CallEvent.LOST_WIFI_CONNECTION, "Call network changed")
                } else {
                    logger.info("Moved between different network types (probably wifi and cell)")
                    notifyCallsOfNetworkChange(CallEvent.MOVED_NETWORKS, "Call network changed")
                }
            }
            connectivityChange = networkChange
        }

        // lastKnownNetwork and lastBssid keep their old values when the new ones are null;
        // previousNetwork and localAddresses are always replaced.
        localAddresses = newLocalAddresses
        previousNetwork = activeNetworkInfo
        if (activeNetworkInfo != null) {
            lastKnownNetwork = activeNetworkInfo
        }
        if (bssid != null) {
            lastBssid = bssid
        }

        connected = activeNetworkInfo?.isConnected ?: false
        // Taken from the raw connected flag before the cell VoIP rule below narrows connected.
        wifiConnected = connected
                && activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
        if (connected && activeNetworkInfo != null) {
            when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> {
                }
                ConnectivityManager.TYPE_MOBILE -> {
                }
                else -> {
                }
            }
        }

        // When cell VoIP is not allowed only a wifi connection counts as connected.
        if (connected && !settings.isCellVoipAllowed) {
            logger.info("Cell Voip not allowed - using cell ${!wifiConnected}")
            connected = wifiConnected
        }

        get<BrandingUtils>().updateTelephonyDisplayInfoOverrideListener()

        // Only a change in connectedness counts as a change of network
        val result = if (lastConnected == connected) {
            // A flip forces a network change; otherwise the value found above stands. Example: a
            // BSSID move while staying connected keeps CONNECTIVITY_CHANGE_OF_BSSID_ONLY, and wifi
            // to nothing gives a network change either way.
            connectivityChange
        } else {
            networkChange
        }
        lastConnected = connected

        logger.info("Connectivity change $result")
        if (result.isChange) {
            val currentAnalytics = createAnalyticsSnapshot()
            // A reported change requires callManager to be set. With active calls the event
            // carries the SIP call ID plus new and old snapshots; the snapshot moves forward even
            // with no calls.
            if (callManager!!.hasActiveCalls()) {
                val params = Analytics().add(
                    "cid",
                    get<CallStatsReporter>().sipCallId
                )
                if (currentAnalytics != null) {
                    params.add("new", currentAnalytics)
                }
                val oldAnalytics = previousAnalytics
                if (oldAnalytics != null) {
                    params.add("old", oldAnalytics)
                }
                get<AnalyticsTracker>().trackEvent(
                    "SYS Network changed",
                    params
                )
            }
            previousAnalytics = currentAnalytics
        }

        return result
    }

    override fun onUserPresent() {
        logger.info("onUserPresent reg-state $registrationState")
        // Only a FAILED state leads to another attempt.
        if (registrationState == RegistrationState.FAILED) {
            registerIfNeeded()
        }
    }

    fun notifyCallsOfNetworkChange(callEvent: CallEvent, logKey: String) {
        val localCallManager = callManager
        if (localCallManager != null) {
            // Marks every call through the manager; does nothing without one.
            localCallManager.markAllCallsEvent(callEvent, logKey)
        }
    }

    fun processConnectivityChange(changeType: ConnectivityChange) {
        logger.info("Process connectivity change")
        // The failure count and NAT tracking are reset on every call, whether or not registering
        // is wanted.
        RegistrationTimer.LOG.info("Reset registration failure count")
        registrationTimer.failureCount = 0
        natTracker.let {
            it.retryCount = 0
            it.attempts = 0
            it.clearNatCondition()
        }
        if (settings.isRegistered) {
            logger.info("User wants us to register")
            registrationReporter.logger.log("Connectivity Change")
            registrationReporter.registeredReported = false
            registrationReporter.resetState()
            registrationTimer.cancel()
            // When cell VoIP is not allowed, hang up all calls if wifi stays down,
            // and cancel that once wifi is back.
            if (!settings.isCellVoipAllowed) {
                val wifiAvailable = get<NetworkStatus>().isWifiConnected
                synchronized(this) {
                    if (wifiAvailable) {
                        hangUpTask?.run {
                            logger.info("Wi-Fi recovered - cancelling hang-up task")
                            cancel()
                            hangUpTask = null
                        }
                    } else {
                        if (hangUpTask == null) {
                            val task = HangUpTask(this)
                            hangUpTask = task
                            logger.info(
                                "Schedule task to hang up all calls in $HANG_UP_INTERVAL_MS ms"
                            )
                            hangUpTimer.schedule(task, HANG_UP_INTERVAL_MS)
                        }
                    }
                }
            }
            if (connected) {
                // Refetched when the stored SipStorePPS file is older than refreshIntervalMs; a
                // missing file reports lastModified 0, so it always counts as stale.
                if (System.currentTimeMillis()
                        - context.getFileStreamPath("SipStorePPS").lastModified()
                    > refreshIntervalMs) {
                    logger.info("Long time since PPS update - get now")
                    fetchPpsConfig(null)
                }
                // True for every change except a BSSID-only one: then PJSIP is reconfigured and
                // register gets true; a BSSID-only move re-registers with false and no
                // reconfigure.
                val justBssidChange = changeType != ConnectivityChange.CONNECTIVITY_CHANGE_OF_BSSID_ONLY
                logger.info("isConnected -> register ${if (justBssidChange) " and reset" else ""}")
                if (justBssidChange) {
                    logger.info("Reconfigure PJSIP as we're now connected and there's been a connectivity change")
                    pjsua?.configure()
                }
                // ACTIVATING and patchCallsPending are set before the register so the 200 handled
                // in onRegistrationState patches the calls.
                changeRegistrationState(RegistrationState.ACTIVATING)
                // Patch any calls once the re-registration succeeds
                logger.info("Indicate that we should patch calls after re-register")
                patchCallsPending = true
                val localPjsua = pjsua
                if (localPjsua != null) {
                    val result = localPjsua.register(justBssidChange)
                    registrationReporter.onRegisterResult(result)
                }
            } else {
                logger.info("not Connected -> unregister")
                // Offline the state becomes FAILED and the engine stops registering; the result is
                // only logged.
                changeRegistrationState(RegistrationState.FAILED)
                val localPjsua = pjsua
                if (localPjsua != null) {
                    val result = localPjsua.stopRegistering()
                    registrationReporter.logger.log("stop registering returns $result")
                }
            }
        }
    }

    fun handleAuthError() {
        logger.warn("Auth error")
        // The account is keyed by the username and keyPrefix as the account type. The cached token
        // is invalidated, then the password-expiry notice is raised with the PJSIP auth reason,
        // which requires a username.
        val account = Account(
            settings.username, PreferenceStore2.keyPrefix
        )
        val accountHelper: AccountHelper = get()
        accountHelper.invalidateAuthToken(account)

        val notifier: PasswordExpiryNotifier = get()
        notifier.notifyPasswordExpiry(
            settings.username!!,
            false,
            PasswordExpiryNotifier.FailureReason.PJSIP_AUTH_ERROR
        )
    }

    /** The device's network state. */
    private fun networkMonitor(): NetworkStatus = connectivity

    /** The service's network monitor, set by AppCoordinator when it creates this controller. */
    lateinit var networkMonitor: NetworkMonitor

    /** The stored provisioning: the CP login and the PPS data fetched for it. */
    val provisioning = Provisioning()

    /**
     * Inner, so each property reads the outer settings at access time instead of holding a copy.
     */
    inner class Provisioning {
        /** A fatal PPS error is kept (ErrorMessage) until the user has seen it. */
        fun hasFailed() = PreferenceStore2.hasKey("com.cysadex.cp.New_Horizon_Communications_1216.ErrorMessage")

        /** The CP login's username; null before any CP login. */
        val cpInfo: String? get() = settings.username

        // Loaded through getOrLoadPpsData on each read; null when no PPS data is stored.
        val ppsData: PPSData? get() = settings.getOrLoadPpsData()
    }

    /**
     * Returns null when offline. It first runs from the previousAnalytics initializer during
     * construction, so connectivity and the Koin graph must be ready before this object is built.
     */
    fun createAnalyticsSnapshot(): Analytics? {
        if (!networkMonitor().isConnected) {
            return null
        }
        return get<CallStatsReporter>().buildNetworkInfo()
    }

    companion object {
        /**
         * Delay in milliseconds before HangUpTask hangs up all calls once wifi is down and cell
         * VoIP is disallowed.
         */
        private const val HANG_UP_INTERVAL_MS: Long = 5000
        /**
         * One static logger shared by all instances and by the nested SonyStaminaReceiver.
         */
        @JvmField val logger = AppLog2(RegistrationCallController::class.java)
        val className: String = RegistrationCallController::class.java.name
    }

    /**
     * Only logs: the state extra defaults to false, and a setting change is noted without reading
     * any extra; no registration action follows.
     */
    class SonyStaminaReceiver : FilteredReceiver() {
        val stAction = "com.sonymobile.SUPER_STAMINA"
        val stSetting = "com.sonymobile.SUPER_STAMINA_SETTING_CHANGED"

        override fun createIntentFilter(): IntentFilter {
            val filter = IntentFilter()
            filter.addAction(stAction)
            filter.addAction(stSetting)
            return filter
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == stAction) {
                logger.info("STAMINA mode is ${intent.getBooleanExtra("state", false)}")
            } else if (intent.action == stSetting) {
                logger.info("User maybe changed STAMINA setting")
            }
        }
    }
}
