package max

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.cysadex.global.App
import max.OverlayCallback as Callback
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * init registers a broadcast receiver and an observeForever observer. complete() must be called to
 * remove both and end the overlays, or they stay registered and keep this manager reachable.
 */
internal class CloseDialogsManager(
        private val overlayState: LiveData<CosState>,
        private val cosInterface: CosSettings,
        private val overlayUtils: OverlayPermissionHelper
) : Completable, KoinComponent {

    /**
     * Listens to the overlay state and updates the overlays on each change.
     */
    private val overlayObserver = Observer<CosState> { updateOverlays(it) }

    /** Receives the close-system-dialogs broadcast and ends the in-call overlay. */
    private val closeDialogsReceiver = object : ActionReceiver(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
        override fun onReceive(context: Context?, intent: Intent?) {
            LOG.info("Received broadcast " + intent)
            if (intent?.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                handleCloseSystemDialogsBroadcast()
            }
        }
    }

    /** The application context. */
    private val context: Context = App.context


    /** The in-call overlay, if shown. */
    var outgoingCall: Callback? = null

    /** The incoming call overlay, if shown. */
    var incomingCall: Callback? = null

    /**
     * Position in this list selects CallSessionKind by ordinal: id 1 maps to IN_CALL and id 2 to
     * INCOMING_CALL. Adding an id without a matching kind throws ArrayIndexOutOfBoundsException.
     */
    private val watchedIds = listOf(1, 2)

    init {
        closeDialogsReceiver.register(context)
        overlayState.observeForever(overlayObserver)
    }

    override fun complete() {
        closeDialogsReceiver.unregister(context)
        overlayState.removeObserver(overlayObserver)

        CallSessionKind.values().forEach { it.endCall(this) }
    }

    private fun updateOverlays(cosState: CosState): Unit {
        // Each watched session id has its own kind of overlay.
        watchedIds.forEachIndexed { index, id ->
            val kind = CallSessionKind.values()[index]
            // A state carries one sessionId, so at most one overlay is started per update. Every
            // other kind is ended.
            if (cosState.sessionId == id) {
                // Show the overlay only while the service is connected.
                if ((cosState.main == MaxMainState.CP_MAIN_SERVICE) &&
                        (cosState.sub == MaxServiceState.CP_SRVC_CONNECTED)
                ) {
                    kind.startCall(this)
                } else {
                    kind.endCall(this)
                }
            } else {
                kind.endCall(this)
            }
        }
    }

    /**
     * The kinds of call overlay, each starting and ending its overlay on the enclosing
     * CloseDialogsManager.
     */
    internal enum class CallSessionKind : KoinComponent {
        /**
         * The in-call overlay.
         */
        IN_CALL {
            override fun endCall(manager: CloseDialogsManager) {
                // onCancel runs before the reference is cleared. Ending a kind that has no overlay
                // does nothing.
                manager.outgoingCall?.onCancel()
                manager.outgoingCall = null
            }

            // Repeated connected states keep the existing overlay instead of creating and starting
            // another.
            override fun startCall(manager: CloseDialogsManager) {
                // If no overlay exists yet, a new OverlayController is created
                if (manager.outgoingCall == null) {

                    // Retrieve the overlay from koin
                    manager.outgoingCall = get<OverlayController>()

                    manager.outgoingCall?.onStart()
                }
            }
        },

        /**
         * The incoming call overlay.
         */
        INCOMING_CALL {
            override fun endCall(manager: CloseDialogsManager) {
                manager.incomingCall?.onCancel()
                manager.incomingCall = null
            }

            override fun startCall(manager: CloseDialogsManager) {
                // If no overlay exists yet, a new IncomingCallOverlay is created
                if (manager.incomingCall == null) {

                    // Retrieve the overlay from koin
                    manager.incomingCall = get<IncomingCallOverlay>()

                    manager.incomingCall?.onStart()
                }
            }
        };

        abstract fun startCall(manager: CloseDialogsManager): Unit
        abstract fun endCall(manager: CloseDialogsManager): Unit
    }

    private fun handleCloseSystemDialogsBroadcast() {
        LOG.info("handleCloseSystemDialogsBroadcast")
        // Only the in-call overlay reacts, with onEnd rather than onCancel. Its reference is kept
        // until the state ends it.
        outgoingCall?.onEnd()
    }

    companion object {
        @JvmField val LOG = AppLog2(CloseDialogsManager::class.java)
    }
}
