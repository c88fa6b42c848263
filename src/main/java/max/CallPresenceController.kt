/*
 * Works out the user's presence as DND, on phone, or online from several inputs and pushes it to
 * the IM connection manager. The inputs are VoIP status callbacks that track active call ids, a
 * native telephony state listener, call-manager and meeting broadcasts, and a bound service that
 * reports DND. Each input updates its own flag and then calls updatePresence, which recomputes the
 * result from all flags. Registration and binding happen in init, so constructing the object
 * starts listening.
 */
package max

import max.LoginStateKt as LoginState
import max.RemoteServiceInterface2 as LocalBinderInterface
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import com.cysadex.engine.AppService
import com.cysadex.im.PresenceState
import com.cysadex.pjsip.PJSUA
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import us.zoom.sdk.MeetingStatus
import java.util.HashMap
import java.util.HashSet

class CallPresenceController(private val context: Context,
                             private val presenceSink: ImConnectionManager)
    : CallStatusListener, KoinComponent {
    companion object {
        private val LOG = AppLog2(CallPresenceController::class.java)
    }
    /**
     * Set by meeting broadcasts; a meeting that is still connecting also counts.
     */
    private var inMeeting = false
    private var appService: AppServiceBinding? = null
    private var dndActive : Boolean = false
    /**
     * Lazy Koin lookup, first resolved in init when the listener is registered.
     */
    private val callStateSource by lazy { get<NativeTelephony>() }
    /**
     * Seeded from the native call check at construction, then mirrors whether activeCallIds is
     * non-empty.
     */
    private var inCall = false
    /**
     * Ignores the state value because updatePresence re-reads the native state through isInCall.
     */
    private var callStateListener: (Int) -> Unit = {
        updatePresence()
    }

    private var callManagerReceiverRegistration = CallManagerReceiverRegistration(this)
    
    private var callManagerReceiver = CallManagerReceiver()
    private val meetingStateReceiver = MeetingStateReceiver()
    /**
     * Maps each call id to whether status 2 (incoming) or status 1 (not incoming) was seen; it is
     * accessed only under its own monitor.
     */
    private val incomingCallFlags = HashMap<Int, Boolean>()
    /**
     * Ids of VoIP calls currently counted as in progress.
     */
    private val activeCallIds = HashSet<Int>()

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // The cast throws ClassCastException if the binder is not the local binder interface.
            val iw = binder as LocalBinderInterface
            appService = iw.appServiceBinding

            // Seeds DND from the service and republishes at once; until this callback arrives DND
            // stays false.
            dndActive = appService!!.isDndActive()
            updatePresence()
        }
        override fun onServiceDisconnected(name: ComponentName?) {
            // Later call-manager broadcasts then treat DND as off, but dndActive keeps its last
            // value until one arrives.
            appService = null
        }
    }
    private val bound: Boolean


    init {
        inCall = PJSUA.isActiveCallOngoing()
        callManagerReceiverRegistration.register()
        callManagerReceiver.register()
        meetingStateReceiver.register(context)

        // BIND_AUTO_CREATE creates the service if needed; the connection callback comes later and
        // asynchronously.
        bound = context.bindService(Intent(context, AppService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        callStateSource.registerCallStateListener(object : NativeTelephony.CallStateListener { override fun onCallStateChanged(state: Int) = callStateListener(state) })
    }

    /**
     * Example: status 2 for call 7 marks it incoming and, not being in progress, removes it; a
     * later status 3 for call 7 keeps it out, while status 3 for an outgoing call adds it.
     */
    override fun onCallStatusChanged(status: Int, extra: Int, callId: Int) {
        MessageLogger3.log("VoIP Call status changed ", status, " for call ", callId, LOG)
        when (status) {
            // Statuses 6 and 100 forget the call entirely, dropping both its incoming flag and its
            // active entry.
            6, 100 -> {
                synchronized(incomingCallFlags) {
                    incomingCallFlags.remove(callId)
                }
                synchronized (activeCallIds) {
                    activeCallIds.remove(callId)
                }
            }
            else -> {
                // Must run before the in-progress test because it also records the flag for
                // statuses 1 and 2.
                val isIncomingCall = isIncomingCall(status, callId)
                // Statuses 1 and 5 always count as in progress, status 3 only for outgoing calls
                val callInProgress = status == 1 || status == 5
                        || !isIncomingCall && status == 3

                synchronized (activeCallIds) {
                    if (callInProgress) {
                        LOG.info("Call " + callId + " is in progress");
                        activeCallIds.add(callId)
                    } else {
                        LOG.info("Call " + callId + " is not in progress")
                        activeCallIds.remove(callId)
                    }
                }
            }
        }
        // Recomputed after every status; with calls {4, 7}, status 6 for call 4 leaves {7}, so
        // inCall stays true.
        synchronized (activeCallIds) {
            inCall = activeCallIds.isNotEmpty()
            LOG.info("Is in call? " + inCall)
        }

        updatePresence()
    }

    private fun isIncomingCall(status: Int, callId: Int): Boolean {
        // Status 1 marks the call as not incoming, status 2 marks it as incoming
        synchronized(incomingCallFlags) {
            when (status) {
                1 -> incomingCallFlags[callId] = false
                2 -> incomingCallFlags[callId] = true
            }
            // An unknown id defaults to outgoing, so status 3 for a call never seen with status 1
            // or 2 counts as in progress.
            return if (incomingCallFlags.containsKey(callId)) {
                incomingCallFlags[callId]!!
            } else {
                LOG.warn("No 'incoming call' flag for id " + callId)
                false
            }
        }
    }

    fun updatePresence() {
        // Nothing is queued while disconnected; the next call after reconnecting recomputes from
        // the current flags.
        if (!presenceSink.isConnected2()) {
            return
        }

        // DND outranks calls; otherwise any native call, VoIP call or meeting gives on-phone, so a
        // meeting alone yields PRESENCE_ONPHONE.
        val newPresence = if (dndActive) {
            PresenceState.PRESENCE_DND
        } else if (!(callStateSource.isInCall() || inCall || inMeeting)) {
            PresenceState.PRESENCE_ONLINE
        } else {
            PresenceState.PRESENCE_ONPHONE
        }

        MessageLogger3.log("Calculated presence level as ", newPresence.name, LOG)

        presenceSink.setPresence(newPresence)
    }

    inner class CallManagerReceiver : BroadcastFilterReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "com.cysadex.cp.New_Horizon_Communications_1216.CALL_MANAGER_CHANGED"
                    || action == "com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER") {
                LOG.info("CallManager state changed")
                // DND counts only when logged in and the bound service reports it; with no service
                // bound it becomes false.
                dndActive = LoginState.isLoggedIn() && appService?.isDndActive() == true
                updatePresence()
            }
        }

        /**
         * Registers the same two actions that onReceive checks.
         */
        override fun createIntentFilter(): IntentFilter {
            return IntentFilter().apply {
                addAction("com.cysadex.cp.New_Horizon_Communications_1216.CALL_MANAGER_CHANGED")
                addAction("com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER")
            }
        }
    }

    inner class MeetingStateReceiver : ActionReceiver ("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE") {
        override fun onReceive(context: Context, intent: Intent) {
            val extra = intent.getSerializableExtra("meeting state")
            // The as? cast yields null for a missing or differently typed extra, which makes
            // inMeeting false.
            val meetingStatus = extra as? MeetingStatus
            inMeeting = meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING ||
                    meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING
            LOG.info("Received meeting broadcast, meeting status is now " + meetingStatus)
            updatePresence()
        }
    }
}
