/*
 * Works out how many of the account's calls this device may offer for pulling, and hands the
 * result to the CallStatusMonitor base class. The status is worked out again in updateStatus,
 * which the shown handlers call on VoIP registration changes, VoIP call state changes and the
 * no-calls and meeting broadcasts. updateStatus forwards the received calls info only when no
 * local VoIP, native or meeting call is active, VoIP registration allows it, there is no EAS error
 * and voicemail is not assumed; otherwise it sends an empty list. The constructor binds the app
 * service and registers each receiver, and release undoes all of these once countObservers() is 0.
 */
package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import com.cysadex.call.RegistrationState
import com.cysadex.engine.AppService
import com.cysadex.pjsip.PJSUA
import org.koin.core.component.KoinComponent
import max.ActionReceiverBase as BroadcastReceiverWrapper
import max.ActionReceiver as ContextBroadcastReceiverWrapper
import max.NativeTelephony.CallStateListener as ScopeAware
import org.koin.core.component.get
import us.zoom.sdk.MeetingStatus

class CallPullManager
(
    context: Context
) :
    CallStatusMonitor(context),
    CallStatusListener,
    KoinComponent
{
    private var callService: CallService? = null
    // Set by a rejecting no-calls broadcast; while true, updateStatus offers no calls. It is
    // cleared by the 10-second timer or from updateStatus.
    private var connectedToVoicemail = false
    // Non-null only while the longstop is pending, so a second reject broadcast does not restart
    // it.
    @JvmField var voicemailTimer: Handler? = null
    // Connected count from the last update made while the voicemail flag was set; each reject
    // broadcast resets it to 0.
    private var pendingCallCount = 0
    // True while the last meeting broadcast reported in-meeting or connecting.
    private var meetingInProgress = false

    private val serviceConnection = object: ServiceConnection
    {
        override fun onServiceConnected(
            arg0: ComponentName?,
            service: IBinder?
        )
        {
            // The cast is unchecked, so a binder that is not a LocalBinderInterface throws here.
            callService = (service as LocalBinderInterface).getCallService()
            callService?.register(callServiceListener)
        }

        override fun onServiceDisconnected(arg0: ComponentName?)
        {
            // release also calls this directly after unbinding; the safe call makes a repeat call
            // do nothing.
            callService?.unregister(callServiceListener)
            callService = null
        }
    }

    private val callServiceListener: CallEventListener = CallEventAdapter(this)

    private val noCallsReceiver = object : BroadcastReceiverWrapper("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.NoCallsInProgress")
    {
        override fun onReceive(context: Context, intent: Intent)
        {
            if (action == intent.action)
            {
                // A missing Rejecting extra counts as false, so a plain broadcast only recomputes
                // the status.
                val isRejecting = intent.getBooleanExtra("Rejecting", false)
                MessageLogger3.log("Received no calls in progress broadcast", if (isRejecting) " signalling reject" else "", LOG)
                if (isRejecting)
                {
                    // The count is reset so the flag clears only after a later update has seen a
                    // non-zero count followed by zero.
                    connectedToVoicemail = true
                    pendingCallCount = 0
                    if (voicemailTimer == null)
                    {
                        LOG.info("Start logstop timer")
                        voicemailTimer = Handler()
                        // After 10000 ms the flag is cleared and the status recomputed from the
                        // callStatusInfo current then, even if no call update arrived.
                        voicemailTimer?.postDelayed({ clearVoicemailFlag(); updateStatus(callStatusInfo) }, 10000L)
                    }
                }
                updateStatus(callStatusInfo)
            }
        }
    }

    private val callStateListener: ScopeAware = SessionImpl(this)

    private val callStateMonitor = MeetingObserverBinder(callStateListener)

    private val meetingStateReceiver = object : ContextBroadcastReceiverWrapper("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE")
    {
        override fun onReceive(context: Context, intent: Intent)
        {
            MessageLogger3.log("Received broadcast, action: ", intent.action, LOG)
            if (action == intent.action)
            {
                // as? gives null for a missing or non-MeetingStatus extra, and null counts as no
                // meeting.
                val meetingStatus = intent.getSerializableExtra("meeting state") as? MeetingStatus
                LOG.info("Meeting status: $meetingStatus")

                meetingInProgress =
                    meetingStatus in listOf(MeetingStatus.MEETING_STATUS_INMEETING, MeetingStatus.MEETING_STATUS_CONNECTING)
                updateStatus(callStatusInfo)
            }
        }
    }

    // Result of bindService; release unbinds only when it is true and resets it, so unbinding
    // happens at most once.
    private var serviceBound: Boolean
    private val lifecycleHelper: CallManagerReceiverRegistration

    init
    {
        // Bind to the app service to receive call status callbacks.
        val callServiceIntent = Intent(context, AppService::class.java)
        // Bound through the application context, which is also what release uses to unbind.
        serviceBound = context.applicationContext.bindService(callServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        val registration = CallManagerReceiverRegistration(this@CallPullManager)
        registration.register()
        lifecycleHelper = registration

        // Each registration here is matched by an unregister in release.
        noCallsReceiver.register()
        callStateMonitor.register()
        meetingStateReceiver.register(context)
    }

    /** VoIP registration decides whether calls can be pulled, so the status is worked out again. */
    fun onRegistrationChanged() {
        updateStatus(callStatusInfo)
    }

    override fun onCallStateChanged(state: Int, duration: Int, reason: Int)
    {
        MessageLogger3.log("VoIP call state changed to ", state, " duration ", duration, LOG)
        updateStatus(callStatusInfo)
    }

    // Checks run in a fixed order and the first match wins; only the final branch forwards
    // callsInfo. Example: with no local call or meeting, registration not ACTIVE and VoIP allowed,
    // 2 connected calls are logged and 0 are offered.
    override fun updateStatus(callsInfo: AccountCallsInfo?)
    {
        var usedCallsInfo = AccountCallsInfo(emptyList())
        val connectedCount = callsInfo?.connectedCount ?: 0

        // Only an UpgradeState with isEasError set counts as an error; any other current value
        // counts as none.
        val connectionError: Boolean =
            (get<ClientUpgradeHandler>().current as? ClientUpgradeHandler.UpgradeState)?.isEasError ?: false

        if (PJSUA.isActiveCallOngoing())
        {
            IntLog.log("Active VoIP call on this device - so suppress ", connectedCount, " calls to pull", LOG)
        }
        else if (!get<NativeTelephony>().isIdle())
        {
            IntLog.log("Active native call on this device - so suppress ", connectedCount, " calls to pull", LOG)
        }
        else if (meetingInProgress)
        {
            LOG.info("Meeting in progress - so suppress")
        }
        // If we are in VoIP mode, only pull calls if we are actually able to make them.
        else if (!isActiveCall && get<CosSettings>().isVoipAllowed)
        {
            IntLog.log("Not registered whilst in VoIP mode - so suppress ", connectedCount, " calls to pull", LOG)
        }
        else if (connectionError)
        {
            IntLog.log("There is an EAS error - so suppress ", connectedCount, " calls to pull", LOG)
        }
        // While assumed connected to voicemail, remember the latest count; an update with no
        // connected calls after a non-zero count clears the flag.
        else if (connectedToVoicemail)
        {
            IntLog.log("Assume connected to voicemail - so suppress ", connectedCount, " calls to pull", LOG)
            // Example: after a reject, an update with 1 call stores 1, then an update with 0 calls
            // clears the flag, so only later updates can offer calls.
            if ((connectedCount == 0) && (pendingCallCount > 0))
            {
                clearVoicemailFlag()
            }
            else
            {
                pendingCallCount = connectedCount
            }
        }
        else
        {
            IntLog.log("Notify observers that there are ", connectedCount, " calls available to pull", LOG)
            // A null callsInfo still leaves the empty list, so the base class never receives null.
            usedCallsInfo = callsInfo ?: usedCallsInfo
        }
        super.updateStatus(usedCallsInfo)
    }

    override fun release()
    {
        // Unregister from state change events if this is the last observer
        if (countObservers() == 0)
        {
            super.release()
            lifecycleHelper.unregister()
            if (serviceBound)
            {
                serviceBound = false
                context.applicationContext.unbindService(serviceConnection)
                // onServiceDisconnected is not delivered for a normal unbind, so it is called here
                // to unregister the listener and drop the service.
                serviceConnection.onServiceDisconnected(null)
            }
            noCallsReceiver.unregister()
            callStateMonitor.unregister()
            meetingStateReceiver.unregister(context)
        }
    }

    fun clearVoicemailFlag()
    {
        // A local copy keeps the null check and the cancel on the same Handler.
        val localVoicemailTimer = voicemailTimer
        if (localVoicemailTimer != null)
        {
            LOG.info("Clear connected to voicemail flag and cancelling longstop timer")
            // A null token removes every pending callback on this Handler, which only ever holds
            // the longstop runnable.
            localVoicemailTimer.removeCallbacksAndMessages(null)
            voicemailTimer = null
        }
        else
        {
            LOG.info("Clear connected to voicemail flag")
        }
        connectedToVoicemail = false
    }

    // True only when exactly one call is connected and singleConnectedCall is set, and either
    // registration is ACTIVE with SIP enabled or isUnregisteredVoip is on. Example: one call but
    // registration not ACTIVE and isUnregisteredVoip false gives false.
    fun isCallJumpAvailable(callStatusData: AccountCallsInfo?): Boolean
    {
        if (callStatusData == null)
        {
            return false
        }
        val connectedCount = callStatusData.connectedCount
        val singlePullableCall = callStatusData.singleConnectedCall

        val canPullJump = ((connectedCount == 1) && (singlePullableCall != null))

        LogHelper.log("Call jump currently available? ", canPullJump, LOG)
        if (canPullJump &&
            ( (isActiveCall && get<CosSettings>().isSipEnabled) || get<CosSettings>().isUnregisteredVoip))
        {
            return true
        }

        return false
    }

    val isActiveCall: Boolean
        get()
        {
            // A null state or one that is not a Snapshot yields false.
            val registrationStatusInfo =  get<RegistrationStore>().state as? RegistrationStore.Snapshot
            return registrationStatusInfo?.registrationState() == RegistrationState.ACTIVE
        }

    companion object
    {
        @JvmField val LOG = AppLog2(CallPullManager::class.java)
    }
}
