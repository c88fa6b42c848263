package max

import android.telephony.TelephonyManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Ties a listener to the native (cellular) call state for as long as it is bound: bind() and
 * register() start hearing the state (the current one is reported at once), unbind() and
 * unregister() stop. Binding twice registers once.
 */
class MeetingObserverBinder(private val listener: NativeTelephony.CallStateListener) : KoinComponent {

    /** A listener told whether a cellular call is in progress. */
    constructor(listener: CellCallListener) : this(object : NativeTelephony.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            listener.onCellCallStateChanged(state == TelephonyManager.CALL_STATE_OFFHOOK)
        }
    })

    private var bound = false

    @Synchronized
    fun bind() {
        if (bound) return
        bound = true
        get<NativeTelephony>().registerCallStateListener(listener)
    }

    @Synchronized
    fun unbind() {
        if (!bound) return
        bound = false
        get<NativeTelephony>().unregisterCallStateListener(listener)
    }

    fun register() = bind()

    fun unregister() = unbind()
}
