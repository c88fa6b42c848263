package com.cysadex.call.frontend

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.cysadex.call.CallEvent
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import max.AppLog2
import max.CRMLauncher
import max.CallControlClickListener
import max.CallHelper
import max.ContactDisplayUtils
import max.FavouritesOverlay
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The in-call screen of an audio call: the base screen plus hold, swap, transfer, video and CRM
 * controls, and the call events (lost connection and the like) reported for its calls.
 */
class InAudioCallActivity : InCallActivity() {

    companion object {
        @JvmField
        val logger = AppLog2(InAudioCallActivity::class.java)
    }

    /** A call event shown to the user for one call. */
    class ReportedCallEvent(@JvmField val callId: Int, @JvmField val event: CallEvent)

    @JvmField val reportedEvents: MutableList<ReportedCallEvent> = ArrayList()
    @JvmField var holdButton: TwoStateButton? = null
    @JvmField var popupDialog: DialogFragment? = null
    @JvmField var favsOverlay: FavouritesOverlay? = null
    lateinit var callControls: InCallButtonController
    @JvmField val serviceProvider: Lazy<ContactDisplayUtils> = inject()
    @JvmField val scope2: CallHelper = get { parametersOf(this) }

    override fun setupDtmfPad() {
        super.setupDtmfPad()
        callControls = frontendState
        favsOverlay = FavouritesOverlay(this, get())
        holdButton = findViewById(R.id.holdButton)
        hideKeypadButton = findViewById(R.id.hide_keypad_button)
        // Each control's id in CallControlClickListener; any other id opens the More dialog.
        val controls = intArrayOf(
            R.id.swap_calls_button, R.id.favoritesButton, R.id.crmButton, R.id.holdButton, R.id.videoButton,
            R.id.hide_keypad_button, R.id.keypadButton, R.id.switchButton, R.id.completeTransferButton,
            R.id.addTransferButton, R.id.mergeCallsButton, R.id.moreButton
        )
        for ((index, id) in controls.withIndex()) {
            findViewById<View>(id)?.setOnClickListener(CallControlClickListener(this, index + 1))
        }
        findViewById<View>(R.id.in_call_hangup_button)?.setOnClickListener { onHangupClicked(it) }
        findViewById<View>(R.id.muteButton)?.setOnClickListener { onMuteClicked(it) }
        findViewById<View>(R.id.speakerButton)?.setOnClickListener { onSpeakerClicked(it) }
        frontendState.bindViews()
    }

    override fun onCallEvent(event: CallEvent?, ordinal: Int) {
        if (event == null) return
        reportedEvents.add(ReportedCallEvent(callId, event))
        updateCallEventToast()
    }

    /** Shows the latest event still reported, if any. */
    fun updateCallEventToast() {
        val last = reportedEvents.lastOrNull() ?: return
        showNativeToast(last.event)
    }

    /** Looks the other party up in the CRM. */
    fun searchCrm() {
        val number = activeCall?.remoteNumber ?: return
        logger.logUserAction("Clicked 'CRM'")
        CRMLauncher.launchCRM(this, number)
    }

    /** Moves the call to the video screen. */
    fun onVideoClicked() {
        logger.logUserAction("Clicked 'Video'")
        val videoIntent = Intent(this, InVideoCallActivity::class.java)
        videoIntent.putExtras(intent)
        videoIntent.putExtra("SEND_VIDEO", true)
        setVideoEnabled(true)
        startActivity(videoIntent)
        finish()
    }

    /** Makes the held call the active one and the active one held. */
    fun switchCall() {
        if (heldCallId == -1) return
        logger.logUserAction("Swap calls $callId and $heldCallId")
        startService(
            Intent(this, AppService::class.java)
                .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.SWITCH_CALL")
                .putExtra("CALL_ID", heldCallId)
        )
        onCallSwapped()
    }

    /** Opens the dialler to pick the party that this call is to be transferred to. */
    fun openAddCallForTransfer() {
        startActivity(
            Intent(this, AddCallActivity::class.java)
                .putExtra("CALL_ID", callId)
                .putExtra("CALL_TRANSFER", true)
        )
    }
}
