/*
 * Publishes call-status snapshots to Observable observers from two sources: a bound service that,
 * once connected, is asked to register for call status and supplies the first snapshot, and a
 * broadcast receiver whose broadcasts replace the snapshot. The constructor binds the service and
 * registers the receiver, and release undoes both. Both sources pass through updateStatus, which
 * skips notifying when the snapshot equals the last one sent. The registered flag keeps register
 * and unregister from repeating their service calls.
 */
package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.cysadex.engine.AppService
import java.util.Observable
import max.LoginStateKt as LoginState

open class CallStatusMonitor(protected val context: Context) : Observable() {
    companion object {
        val LOG = AppLog2(CallStatusMonitor::class.java)
    }

    /**
     * Set true only after registerForCallStatus returns without throwing, so a failed attempt can
     * be retried by a later register call.
     */
    private var registered = false
    private var bound: Boolean = false
    private var receiver: CallStatusReceiver? = null
    private var callService: CallService? = null
    protected var callStatusInfo: AccountCallsInfo? = null
    private var lastStatusInfo: AccountCallsInfo? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // If the binder is not a RemoteServiceInterface2, callService stays null and register
            // only re-sends the current snapshot.
            callService = (binder as? RemoteServiceInterface2)?.getCallService()
            register()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            callService = null
            unregister()
        }
    }

    init {
        // Records whether binding succeeded so that release calls unbindService only after a
        // successful bind.
        bound = context.applicationContext.bindService(
            Intent(context, AppService::class.java), serviceConnection,
            Context.BIND_AUTO_CREATE
        )
        receiver = CallStatusReceiver()
        receiver!!.register()
    }

    /**
     * A null snapshot is ignored, as when register runs before any snapshot exists.
     */
    open fun updateStatus(info: AccountCallsInfo?) {
        info?.let {
            if (info != lastStatusInfo) {
                LOG.info("Notify observers of status " + info)
                lastStatusInfo = info
                // Observable.notifyObservers does nothing unless the changed flag is set first.
                setChanged()
                notifyObservers(info)
            }
            else {
                LOG.info("AccountCallsInfo is still the same at " + info)
            }
        }
    }

    /**
     * Unregisters while callService is still set, then drops the receiver, then unbinds;
     * unbindService does not deliver onServiceDisconnected, so it is called directly to clear
     * callService.
     */
    open fun release() {
        unregister()

        receiver?.let {
            receiver!!.unregister()
            receiver = null
        }

        if (bound) {
            bound = false
            context.applicationContext.unbindService(serviceConnection)
            serviceConnection.onServiceDisconnected(null)
        }
    }

    fun stopListening() {
        unregister()
    }

    fun startListening() {
        register()
    }

    /**
     * Needs a connected service and a logged-in state; updateStatus runs on every path, including
     * when already registered.
     */
    fun register() {
        if (! registered) {
            LOG.info("Register for call status")

            callService?.let {
                if (LoginState.isLoggedIn()) {
                    try {
                        // A null result from the service becomes an empty snapshot.
                        val calls = callService!!.registerForCallStatus()?.toList()
                        callStatusInfo = AccountCallsInfo(calls ?: emptyList())
                        registered = true
                    } catch (e: CallServiceException) {
                        LOG.errorWithThrowable("Unable to register for call status", e)
                    }
                }
            }
        } else {
            LOG.info("Didn't register for call status as we are already registered")
        }

        updateStatus(callStatusInfo)
    }

    fun unregister() {
        if (registered) {
            callService?.let {
                callService!!.unregisterForCallStatus()
            }

            registered = false
        }
    }

    inner class CallStatusReceiver : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.CALL_STATUS") {
        override fun onReceive(context: Context, intent: Intent) {
            LOG.info("Call status changed broadcast received")

            // A missing "CallStatus" extra produces an empty snapshot rather than keeping the old
            // one.
            val newCallStatusInfo =
                intent.getParcelableArrayExtra("CallStatus")?.map { it as CallStatus }
            callStatusInfo = AccountCallsInfo(newCallStatusInfo ?: emptyList())
            updateStatus(callStatusInfo)
        }
    }
}
