package com.cysadex.call.frontend

import android.content.ComponentName
import android.hardware.Sensor
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ResultReceiver
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.cysadex.call.CallEvent
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import max.MeetingControl
import max.AccountService
import max.ChatLauncher
import max.AccountCallsInfo
import max.ActionDispatcher
import max.ActionReceiverBase
import max.AnalyticsTracker
import max.AppLog2
import max.AudioRouteManager
import max.Call
import max.CallManager
import max.CallJumper
import max.PpsStore
import com.cysadex.global.App
import max.CallStateListener
import max.ChatLookupUtils
import max.DisplayContact
import max.PermissionRequester
import max.ProximityInterface
import max.ProximitySensorHelper
import max.RemoteServiceInterface2
import max.ServiceBoundActivity
import max.imAddressesFor
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The in-call screen: shows the call named by the CALL_ID extra (and the held or merged call of a
 * transfer or three-way call), follows its state through the pjsip CALL_STATE broadcast, and
 * sends the user's choices (mute, speaker, hold, hang up) to the AppService as call intents.
 * The call controls are bound and refreshed by [frontendState]; subclasses give the layout
 * ([setupDtmfPad]) and react to the call's progress through the open on... hooks.
 */
abstract class InCallActivity : ServiceBoundActivity(), ProximityInterface {

    companion object {
        @JvmField
        val LOG = AppLog2(InCallActivity::class.java)

        /** Time the ended-call status stays on screen before the activity closes. */
        const val HANGUP_DISPLAY_MS = 2000L

        /** pjsip call states that the broadcast carries. */
        const val STATE_CONNECTING = 4
        const val STATE_CONFIRMED = 5
        const val STATE_DISCONNECTED = 6
    }

    @JvmField var callId = -1
    @JvmField var heldCallId = -1
    @JvmField var mergedCallId = -1
    @JvmField var activeCall: Call? = null
    @JvmField var callManager: CallManager? = null
    @JvmField var contact: DisplayContact? = null
    @JvmField var contactName: String? = null
    @JvmField var imAddress: String? = null
    @JvmField var accountCalls: AccountCallsInfo? = null
    @JvmField var keypadVisible = false
    @JvmField var speakerOn = false
    @JvmField var callType: String = ""
    @JvmField var dtmfPopup: PopupWindow? = null
    @JvmField var hideKeypadButton: View? = null
    @JvmField var hangupCheckRunnable: Runnable? = null
    @JvmField var upliftStartTime = 0L
    /** The uplift's pending countdown; cleared once the call is uplifted. */
    @JvmField var countdownTask: Runnable? = null
    /** The meeting service of the bound app service, for uplifting the call; null until bound. */
    @JvmField var meetingInterface: MeetingControl? = null
    /** The logged-in account of the bound app service; null until bound. */
    @JvmField var account: AccountService? = null
    @JvmField val handler = Handler(Looper.getMainLooper())

    lateinit var storedContentView: View
    lateinit var frontendState: InCallButtonController
    lateinit var toaster: ActionDispatcher
    lateinit var proximityHelper: ProximitySensorHelper

    val analytics: AnalyticsTracker by inject()
    val audioRouteManager: AudioRouteManager by inject()
    val permissionChecker: PermissionRequester by lazy { get<PermissionRequester> { parametersOf(this, null) } }
    val contactLazy: Lazy<ChatLookupUtils> = inject()

    /** The device's proximity sensor, or null when it has none. */
    val proximitySensor: Sensor? get() = proximityHelper.proximitySensor

    private val routeListener = CallStateListener(this)
    private var callStateReceiver: ActionReceiverBase? = null
    private var lastState = -1

    /** Name of the call type in analytics events. */
    open fun getCallType(): String = "Audio"

    /**
     * Inflates the screen's layout into [storedContentView]; the screen binds the call controls
     * (frontendState.bindViews) once it has found its views, as binding moves the buttons that do
     * not fit the rows out of the layout.
     */
    open fun setupDtmfPad() {
        storedContentView = layoutInflater.inflate(R.layout.in_call_screen, null)
        setContentView(storedContentView)
    }

    /** The keypad laid over the screen during a call: each key sends its digit to the call as DTMF. */
    private fun createDtmfPopup(): PopupWindow {
        val pad = layoutInflater.inflate(R.layout.in_call_dtmf_pad, null) as ViewGroup
        for (row in 0 until pad.childCount) {
            val keys = pad.getChildAt(row) as ViewGroup
            for (i in 0 until keys.childCount) {
                val key = keys.getChildAt(i) as DTMFButtonView
                key.setOnClickListener {
                    LOG.logUserAction("Clicked keypad key")
                    activeCall?.sipEngine?.sendDTMF(callId, key.numberValue)
                }
            }
        }
        val popup = PopupWindow(pad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setOnDismissListener { keypadVisible = false }
        return popup
    }

    open fun initWindow() {
        proximityHelper = ProximitySensorHelper(this, this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callType = getCallType()
        toaster = ActionDispatcher(this)
        frontendState = InCallButtonController(this)
        readCallIds(intent)
        initWindow()
        setupDtmfPad()
        dtmfPopup = createDtmfPopup()
        keypadVisible = savedInstanceState?.getBoolean("keypadShowing") ?: false
        callStateReceiver = object :
            ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CALL_STATE") {
            override fun onReceive(context: Context, intent: Intent) {
                val id = intent.getIntExtra("CALL_ID", -1)
                val state = intent.getIntExtra("CALL_STATE", -1)
                if (id == callId) onCallStateChanged(state)
            }
        }
        callStateReceiver!!.register()
        audioRouteManager.listeners.add(routeListener)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readCallIds(intent)
        refreshCall()
    }

    override fun onDestroy() {
        callStateReceiver?.unregister()
        audioRouteManager.listeners.remove(routeListener)
        cancelPendingCallbacks()
        dtmfPopup?.dismiss()
        super.onDestroy()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)
        callManager = (service as? RemoteServiceInterface2)?.getCallManager()
        meetingInterface = (service as? RemoteServiceInterface2)?.getMeetingControl()
        account = (service as? RemoteServiceInterface2)?.getAccountService()
        refreshCall()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        callManager = null
        meetingInterface = null
        account = null
        super.onServiceDisconnected(name)
    }

    private fun readCallIds(intent: Intent) {
        callId = intent.getIntExtra("CALL_ID", callId)
        heldCallId = intent.getIntExtra("HELD_CALL_ID", -1)
        mergedCallId = intent.getIntExtra("MERGED_CALL_ID", -1)
    }

    /** Looks the call up again and shows it; a call the manager no longer knows closes the screen. */
    private fun refreshCall() {
        val manager = callManager ?: return
        val call = manager.findCall(callId)
        activeCall = call
        if (call == null) {
            LOG.info("Call $callId is no longer tracked - finish")
            finish()
            return
        }
        updateContactDetails(call)
        onCallStateChanged(call.callState)
        setupCallUi()
    }

    /**
     * Shows the other party of [call] in the contact views, then looks up its contact and IM
     * address (for the IM and meeting buttons) by its number.
     */
    open fun updateContactDetails(call: Any?) {
        val tracked = call as? Call ?: return
        contactName = tracked.displayName
        storedContentView.findViewById<TextView>(R.id.in_call_contact_name)?.text = contactName
        val number = tracked.remoteNumber?.let { contactLazy.value.phoneNumbers.formatE164Static(it) } ?: return
        lifecycleScope.launch {
            contact = contactLazy.value.contactsRepository.getByPhoneNumber(number)?.displayContact
            imAddress = imAddressesFor(number).firstOrNull()
            frontendState.updateButtonStates()
        }
    }

    fun onCallStateChanged(state: Int) {
        if (state == lastState) return
        lastState = state
        LOG.info("Call $callId state $state")
        when (state) {
            STATE_CONFIRMED -> {
                frontendState.setCallState(InCallButtonController.CallState.ACTIVE)
                resumeActiveCall()
            }
            STATE_DISCONNECTED -> {
                frontendState.setCallState(InCallButtonController.CallState.DOWN)
                cancelPendingCallbacks()
                val check = Runnable { if (!isFinishing) finish() }
                hangupCheckRunnable = check
                handler.postDelayed(check, HANGUP_DISPLAY_MS)
            }
            else -> onCallConnecting()
        }
        updateInCallUi()
    }

    /** Stops whatever this screen has scheduled; the call has ended. */
    open fun cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun onProximityChanged(isNear: Boolean) {
        if (isNear) onProximityNear() else onProximityFar()
    }

    open fun onProximityNear() {}

    open fun onProximityFar() {}

    open fun setupCallUi() {
        frontendState.updateButtonStates()
    }

    open fun updateInCallUi() {
        frontendState.updateButtonStates()
    }

    open fun resumeActiveCall() {}

    protected open fun onCallConnecting() {}

    open fun onCallHeld() {}

    open fun onRemoteUpliftLocked() {}

    /** Ends the pending uplift (its failure lands here), so the meeting button takes a new one. */
    open fun onCallMerged() {
        upliftStartTime = 0L
    }

    open fun onCallSwapped() {}

    open fun onCallSwitched() {}

    open fun onCallEvent(event: CallEvent?, ordinal: Int) {
        showNativeToast(event)
    }

    open fun onPersistentCallEventCancelled(event: CallEvent?, ordinal: Int) {}

    /** Receives the result of a call switch (call jump) to another device. */
    open fun createResultReceiver(): ResultReceiver = ResultReceiver(handler)

    fun onAccountCallsInfoUpdated() {
        frontendState.updateButtonStates()
    }

    fun onAudioRouteChanged() {
        speakerOn = audioRouteManager.currentRoute == com.cysadex.call.AudioRoute.SPEAKER
        frontendState.updateButtonStates()
    }

    fun showNativeToast(event: CallEvent?) {
        if (event != null) toaster.show(event.name)
    }

    /** The account's other calls can be pulled to this device when the server reports any. */
    fun isSwitchAvailable(): Boolean = (accountCalls?.connectedCount ?: 0) > 0

    /**
     * Pushes the account's connected call to the user's other device (a call jump); the result
     * goes to [createResultReceiver]. Without a single connected call there is nothing to jump.
     */
    fun doCallJump() {
        LOG.logUserAction("Chose to jump the call")
        val callStatus = accountCalls?.singleConnectedCall ?: return
        analytics.trackEvent("Jump pushed call")
        CallJumper.IndirectCallJump.performCallJump(
            App.preferences!!.getDialer().requireMailboxHandle(),
            get<PpsStore>().getBusinessNumber()!!,
            callStatus.callId,
            createResultReceiver()
        )
    }

    fun startCallSwitch() {
        LOG.info("Call switch to this device succeeded")
        onCallSwitched()
    }

    /** Turns the call's video on or off at the SIP stack, and the screen's video-only mode with it. */
    open fun setVideoEnabled(enabled: Boolean) {
        activeCall?.sipEngine?.setCallVideoEnabled(callId, enabled)
        frontendState.isVideoOnlyMode = enabled
        frontendState.updateButtonStates()
    }

    fun setKeypadVisible(visible: Boolean) {
        keypadVisible = visible
        val popup = dtmfPopup
        if (popup != null && !visible && popup.isShowing) popup.dismiss()
        if (popup != null && visible && !popup.isShowing) popup.showAtLocation(storedContentView, Gravity.BOTTOM, 0, 0)
        hideKeypadButton?.visibility = if (visible) View.VISIBLE else View.GONE
        frontendState.updateButtonStates()
    }

    open fun onMuteClicked(clickedButton: View) {
        val call = activeCall ?: return
        val mute = !call.isMuted
        LOG.logUserAction("Clicked 'Mute', muting $mute")
        analytics.trackEventWithParams("Call mute", "Button selected", mute, "Call type", callType)
        startService(
            Intent(this, AppService::class.java)
                .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.MUTE")
                .putExtra("CALL_ID", callId).putExtra("MUTE", mute)
        )
    }

    open fun onSpeakerClicked(clickedButton: View) {
        val speaker = audioRouteManager.currentRoute != com.cysadex.call.AudioRoute.SPEAKER
        LOG.logUserAction("Clicked 'Speaker', speaker $speaker")
        analytics.trackEventWithParams("Call speaker", "Button selected", speaker, "Call type", callType)
        audioRouteManager.setRoute(
            if (speaker) com.cysadex.call.AudioRoute.SPEAKER else com.cysadex.call.AudioRoute.EARPIECE
        )
    }

    /** Opens a chat with the call's contact on its IM address; no address, no chat. */
    open fun onImClicked() {
        LOG.info("IM clicked")
        val address = imAddress ?: return
        ChatLauncher.launchContactChat(this, contact?.id, address)
    }

    fun onHangupClicked(clickedButton: View?) {
        LOG.logUserAction("Clicked 'Hang up' for call $callId")
        startService(
            Intent(this, AppService::class.java)
                .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.HANGUP")
                .putExtra("CALL_ID", callId)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("keypadShowing", keypadVisible)
    }
}
