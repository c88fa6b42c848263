package max

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import io.reactivex.rxjava3.core.Observable
import com.cysadex.call.CallState
import com.cysadex.overlay.ui.OverlayButtonState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The in-call overlay's view of the calls: follows the CALL_STATUS broadcasts and publishes the
 * calls, their count, the title and subtitle of the call shown, the connected call's timer and
 * whether each overlay action can be used now (one or two calls, a number to act on, chat
 * signed in, the callee an IM contact). status carries the shown call's number, in E.164 where it
 * formats, which the overlay's CRM and meeting rows act on.
 */
class CallStateModel(val contactNumberUtils: ContactNumberUtils, val chatLookupUtils: ChatLookupUtils) : KoinComponent {
    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val status = MutableLiveData<String>()
    val callCount = MutableLiveData<Int>()
    val callTimer = MutableLiveData<String>()
    val callStatuses = MutableLiveData<List<CallStatus>>()

    /**
     * The uplift's status (UpliftState.status) as an Rx stream, for the overlay's status message:
     * only the changes after the subscription, not an earlier call's last status.
     */
    @JvmField val statusUpdates: Observable<UpliftStatus> = Observable.create { emitter ->
        val source = get<UpliftState>().status
        var subscribed = false
        val observer = Observer<UpliftStatus> { if (subscribed) emitter.onNext(it) }
        source.observeForever(observer)
        subscribed = true
        emitter.setCancellable { source.removeObserver(observer) }
    }

    val favoritesButtonState = MutableLiveData<OverlayButtonState>()
    val meetingButtonState = MutableLiveData<OverlayButtonState>()
    val transferButtonState = MutableLiveData<OverlayButtonState>()
    val switchDeviceButtonState = MutableLiveData<OverlayButtonState>()
    val crmButtonState = MutableLiveData<OverlayButtonState>()
    val chatButtonState = MutableLiveData<OverlayButtonState>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var calls: List<CallStatus> = emptyList()
    private var imContact = false
    /** Contact id of the shown call's number, or null when the number is no contact. */
    @JvmField var contactId: String? = null
    private var lookupJob: Job? = null
    private var timerJob: Job? = null
    private var connectedCallId: String? = null
    private var connectedSince = 0L

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onCallStatus(intent.getParcelableArrayExtra("CallStatus")?.map { it as CallStatus } ?: emptyList())
        }
    }

    init {
        Broadcaster.getInstance(get<Context>()).registerReceiver(receiver,
                IntentFilter("com.cysadex.cp.New_Horizon_Communications_1216.CALL_STATUS"))
        onCallStatus(emptyList())
    }

    /** Chat is offered for the account (IM enabled by class of service and settings). */
    fun isChatAvailable(): Boolean = get<ChatPreferences>().determineImEnabled()

    /** The user opened the overlay: the callee's IM status may have changed since, so look again. */
    fun userExpanded() {
        LOG.info("Overlay expanded, refresh the call state")
        lookUpImContact()
    }

    private fun onCallStatus(newCalls: List<CallStatus>) {
        calls = newCalls
        callStatuses.value = newCalls
        callCount.value = newCalls.size
        val shown = shownCall()
        title.value = shown?.let { if (it.name.isNullOrEmpty()) it.number else it.name }
        subtitle.value = shown?.let { if (it.name.isNullOrEmpty()) null else it.number }
        status.value = number()?.let { chatLookupUtils.phoneNumbers.formatE164Static(it) ?: it }
        updateTimer()
        lookUpImContact()
        updateButtonStates()
    }

    /** The connected call if there is one, else the latest call. */
    private fun shownCall(): CallStatus? = calls.firstOrNull { it.callState == CallState.CONNECTED } ?: calls.lastOrNull()

    private fun number(): String? = shownCall()?.number?.takeIf { it.isNotEmpty() }

    private fun lookUpImContact() {
        lookupJob?.cancel()
        val number = number()
        if (number == null) {
            imContact = false
            contactId = null
            updateButtonStates()
            return
        }
        lookupJob = scope.launch {
            val contactId = contactNumberUtils.contactIdFromNumberOrE164(chatLookupUtils.phoneNumbers.formatE164Static(number) ?: number)
            this@CallStateModel.contactId = contactId
            imContact = contactId != null && chatLookupUtils.chatAddressFromContactId(contactId) != null
            updateButtonStates()
        }
    }

    private fun updateTimer() {
        val connected = calls.firstOrNull { it.callState == CallState.CONNECTED }
        if (connected == null) {
            timerJob?.cancel()
            timerJob = null
            connectedCallId = null
            callTimer.value = null
            return
        }
        if (connected.callId != connectedCallId) {
            connectedCallId = connected.callId
            connectedSince = System.currentTimeMillis()
            timerJob?.cancel()
            timerJob = scope.launch {
                while (isActive) {
                    callTimer.value = DateUtils.formatElapsedTime((System.currentTimeMillis() - connectedSince) / 1000)
                    delay(1000L)
                }
            }
        }
    }

    private fun updateButtonStates() {
        val twoCalls = calls.size >= 2
        val noNumber = number() == null
        val signedIn = get<ChatPreferences>().isSignedInToIm()
        favoritesButtonState.value = if (twoCalls) OverlayButtonState.DISABLED_NOT_AVAILABLE_IN_2_CALLS else OverlayButtonState.ENABLED
        transferButtonState.value = if (twoCalls) OverlayButtonState.ENABLED else OverlayButtonState.DISABLED_NOT_AVAILABLE_IN_1_CALL
        switchDeviceButtonState.value = if (twoCalls) OverlayButtonState.DISABLED_NOT_AVAILABLE_IN_2_CALLS else OverlayButtonState.ENABLED
        crmButtonState.value = when {
            twoCalls -> OverlayButtonState.DISABLED_NOT_AVAILABLE_IN_2_CALLS
            noNumber -> OverlayButtonState.DISABLED_NOT_AVAILABLE_NO_NUMBER
            else -> OverlayButtonState.ENABLED
        }
        // Chat and meeting have messages for the same states (see ServiceCallOption.IM).
        val chatState = when {
            twoCalls -> OverlayButtonState.DISABLED_NOT_AVAILABLE_IN_2_CALLS
            noNumber -> OverlayButtonState.DISABLED_NOT_AVAILABLE_NO_NUMBER
            !signedIn -> OverlayButtonState.DISABLED_NOT_SIGNED_INTO_CHAT
            !imContact -> OverlayButtonState.DISABLED_NOT_IM_CONTACT
            else -> OverlayButtonState.ENABLED
        }
        chatButtonState.value = chatState
        meetingButtonState.value = chatState
    }

    companion object {
        private val LOG = AppLog2(CallStateModel::class.java)
    }
}
