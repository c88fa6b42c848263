/*
 * Shows the progress of a call placed through a bound CtdService, turning integer status codes
 * into status text, image visibility, dimmed controls and analytics events. onCreate reads the
 * numbers from the launch extras, finds the views, resolves the contact name on a background
 * dispatcher and starts a one-shot timer that falls back to status 1 if no status has arrived.
 * onServiceConnected keeps the service and, only for a launch that has not yet requested a call,
 * checks the network and any existing call. It then registers a broadcast receiver that feeds each
 * status into updateCallStatus. Terminal statuses call disableControls, which stops listening and
 * finishes the activity after a delay; onDestroy cancels the timer and that pending finish.
 */
package com.cysadex.ctd.frontend

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import max.ActionDispatcher
import max.ActionReceiverBase
import max.AnalyticsTracker
import max.AppLog2
import max.ContactDisplayUtils
import max.ContactNumberUtils
import max.NetworkStatus
import max.CoroutineDispatchers
import max.CtdCallState
import max.CtdService
import max.LocalBinderInterface
import max.PiiRedactor
import max.ServiceBoundActivity
import max.loadImageFromFlow
import org.koin.core.component.get
import java.util.Timer
import java.util.TimerTask

/**
 * Create a status screen for CTD calls, and passes data to the service.
 */
class CTDCallStatusActivity : ServiceBoundActivity() {
    /**
     * Read from the launch extras in onCreate; targetNumber must be non-null whenever no target
     * name was supplied and whenever a call is looked up, because both paths use !! on it.
     */
    var sourceNumber: String? = null
    var sourceName: String? = null
    var targetNumber: String? = null
    var contactName: String? = null

    /**
     * Created with the no-argument Handler() in onCreate and used only to post and remove
     * finishRunnable.
     */
    lateinit var handler: Handler
    val finishRunnable = Runnable { finish() }
    /**
     * Holds the fallback timer from onCreate; onDestroy cancels it and sets it to null so the task
     * cannot touch views after destruction.
     */
    private var statusTimer: Timer? = null

    lateinit var statusView: TextView
    lateinit var nameView: TextView
    lateinit var contactImage : ImageView
    lateinit var ctdImage : ImageView
    lateinit var ctdLogo : ImageView
    lateinit var endCallBtn : ImageView
    lateinit var hideCallBtn : TextView
    lateinit var contactInitials : TextView
    /**
     * Both helpers are resolved through Koin only on first access, and synchronized initialisation
     * makes that happen once even if several threads read them.
     */
    val serviceLazy: Lazy<CoroutineDispatchers> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<CoroutineDispatchers>() }
    val contactRepoLazy: Lazy<ContactNumberUtils> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ContactNumberUtils>() }

    var toaster: ActionDispatcher? = null

    /**
     * We should not attempt to call if we have come back from device rotation or
     * if we already know there is an existing call.
     */
    var callRequired = false

    /**
     * Keep track of whether we have received a status before the seven second timer fires.
     */
    var statusReceived = false

    /**
     * Null if there isn't an existing call for this source and target pair. If there is,
     * synchronise on it while checking its status.
     */
    @JvmField var existingCall: CtdCallState? = null

    /**
     * Controls have been disabled once a terminal status has been processed
     */
    @JvmField var controlsDisabled = false

    companion object {
        /**
         * Shared logger for all instances; updateCallStatus uses it for error and warning
         * statuses.
         */
        @JvmField val LOG: AppLog2 = AppLog2(CTDCallStatusActivity::class.java)
    }

    /**
     * Non-null only between registration in onServiceConnected and unregistration in
     * disableControls or disconnectService; clearing it keeps either path from unregistering the
     * same receiver twice.
     */
    var statusReceiver: ActionReceiverBase? = null

    /**
     * Delegates to the normal Back handling, so closing behaves exactly like pressing Back.
     */
    fun onCloseButtonPressed(view: View) {
        onBackPressed()
    }

    /**
     * Set when the binder connects and cleared in disconnectService; the end-call listener uses a
     * safe call, so a click while disconnected only finishes the screen.
     */
    @JvmField var service: CtdService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh launch has no saved state and defaults to true; a recreated activity restores
        // the value saved in onSaveInstanceState, which is false once a call has been handled.
        callRequired = savedInstanceState?.getBoolean("call required", true) ?: true
        toaster = ActionDispatcher(this)
        handler = Handler()
        // The activity requires launch extras; without them this throws before any view is set up.
        val extras = intent.extras!!
        sourceNumber = extras.getString("CTDSourceNumber")
        sourceName = extras.getString("CTDSourceName")
        targetNumber = extras.getString("CTDTargetNumber")
        val targetName = extras.getString("CTDTargetString")

        setContentView(R.layout.ctd_call_status_activity)
        statusView = findViewById(R.id.ctd_status)
        nameView = findViewById(R.id.ctd_name)
        ctdImage = findViewById(R.id.ctd_image)
        contactImage = findViewById(R.id.ctd_contact_picture)
        ctdLogo = findViewById(R.id.ctd_logo)
        endCallBtn = findViewById(R.id.ctd_end_button)
        hideCallBtn = findViewById(R.id.ctd_hide_button)
        contactInitials = findViewById(R.id.ctd_contact_initials)
        // contactName stays null until this coroutine finishes, so a status shown earlier that
        // writes contactName into nameView shows it empty.
        lifecycleScope.launch {
            // A supplied target name wins; otherwise the number is formatted on the background
            // dispatcher, and the UI update below runs back on the lifecycle scope's main thread.
            contactName = withContext(serviceLazy.value.dispatchers.background()) {
                if (targetName != null) targetName
                else contactRepoLazy.value.formatNumberAsPossibleName(targetNumber!!)
            }
            contactInitials.text = ContactDisplayUtils.getInitials(contactName)
        }

        setStatusText(getString(R.string.ctd_calling_you))
        nameView.text = getString(R.string.ctd_calling_source, getString(R.string.BRAND_NAME))
        // The end request goes to the service if one is bound, and the screen finishes either way.
        endCallBtn.setOnClickListener {
            service?.endCall(sourceNumber, targetNumber)
            finish()
        }
        hideCallBtn.setOnClickListener { finish() }

        // TimerTask runs on the Timer's own thread, so the check and the view update are posted to
        // the UI thread, where statusReceived is also written.
        val updateStatusTask: TimerTask = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (!statusReceived) {
                        updateCallStatus(1)
                    }
                }
            }
        }

        statusTimer = Timer("updateStatusTimer")
        // One-shot after 7000 ms: if no broadcast has set statusReceived by then, the screen shows
        // status 1 (no network) and disables its controls.
        statusTimer!!.schedule(updateStatusTask, 7000L)
    }

    override fun onDestroy() {
        // The pending finish and the timer are cancelled first, so neither can run against a
        // destroyed activity.
        handler.removeCallbacks(finishRunnable)
        statusTimer?.cancel()
        statusTimer = null
        disconnectService()
        super.onDestroy()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the flag stops a recreated activity, for example after rotation, from requesting
        // the call again.
        outState.putBoolean("call required", callRequired)
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        super.onServiceConnected(name, binder)
        // The cast throws if the binder is not a LocalBinderInterface.
        service = (binder as LocalBinderInterface).ctdService
        if (callRequired) {
            // Cleared before any checks, so the network and existing-call logic runs at most once
            // for this instance, even across reconnects.
            callRequired = false
            // Without a network no call is asked for, and the screen goes straight to the
            // no-network state (status 1).
            if (get<NetworkStatus>().isConnected) {
                PiiRedactor.instance.hash(sourceNumber)
                PiiRedactor.instance.hash(targetNumber)
                // Both numbers must have been supplied in the launch extras, or this throws.
                // getExistingCall asks the service for the call and returns the request it holds.
                existingCall = service!!.getExistingCall(sourceNumber!!, targetNumber!!)
                if (existingCall != null) {
                    // There was an existing call for this source/target pair. Update our UI to reflect its status.
                    synchronized (existingCall!!) {
                        if (existingCall!!.isActive()) {
                            updateCallStatus(existingCall!!.statusCode)
                            toaster!!.show(R.string.ctd_existing_call_warning)
                        }
                    }
                }
            } else {
                updateCallStatus(1)
            }
        }
        // Registered on every connection, after the call checks, so the existing-call status shown
        // above can be replaced by later broadcasts.
        val receiver = object : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.CTD_STATUS_CHANGED") {
            override fun onReceive(context: Context, intent: Intent) {
                // A broadcast without the extra yields 0, which falls into the else branch of
                // updateCallStatus: it logs an error, shows the unknown-status text and disables
                // controls.
                val state = intent.getIntExtra("ctdstatus", 0)
                // Marking receipt before updating makes the timer's fallback a no-op from now on.
                statusReceived = true
                updateCallStatus(state)
            }
        }
        receiver.register()
        statusReceiver = receiver
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        disconnectService()
        super.onServiceDisconnected(name)
    }

    fun disableControls() {
        // Unregistering first means no later broadcast can change the final status while the
        // screen waits to close.
        if (statusReceiver != null) {
            statusReceiver!!.unregister()
            statusReceiver = null
        }

        controlsDisabled = true
        // imageAlpha runs from 0 to 255, so 75 dims both images.
        contactImage.imageAlpha = 75
        ctdLogo.imageAlpha = 75

        nameView.setTextColor(ContextCompat.getColor(this, R.color.ctd_disabled_name_text))
        endCallBtn.isEnabled = false
        hideCallBtn.setTextColor(ContextCompat.getColor(this, R.color.ctd_disabled_hide_btn))
        hideCallBtn.isEnabled = false
        // Finishes after 1337 ms; onDestroy removes this callback if the activity is destroyed
        // sooner.
        handler.postDelayed(finishRunnable, 1337)
    }

    fun disconnectService() {
        // Shared by onDestroy and onServiceDisconnected; it drops the service and stops status
        // broadcasts but leaves the timer running.
        service = null
        if (statusReceiver != null) {
            statusReceiver!!.unregister()
            statusReceiver = null
        }
    }

    /**
     * The default event survives only in branches 6 and 7, which never assign it. For example,
     * status 6 shows the target-no-answer text and the contact image, disables controls, and
     * tracks "Target no answer". Statuses 2, 5 and 8 leave controls enabled; every other code,
     * including unknown ones, disables them.
     */
    fun updateCallStatus(status: Int) {
        var analyticsEvent: String? = "Target no answer"
        contactImage.tag = null

        when (status) {
            1 -> {
                // Status 1 also comes from the timer fallback and from a missing network in
                // onServiceConnected, not only from broadcasts.
                setStatusText(getString(R.string.ctd_no_network))
                ctdImage.visibility = View.VISIBLE
                ctdLogo.visibility = View.VISIBLE
                contactImage.visibility = View.INVISIBLE
                contactInitials.visibility = View.INVISIBLE
                nameView.text = ""
                disableControls()
                analyticsEvent = "Service unavailable"
            }
            2 -> {
                setStatusText(getString(R.string.ctd_calling_you))
                ctdImage.visibility = View.VISIBLE
                ctdLogo.visibility = View.VISIBLE
                contactImage.visibility = View.INVISIBLE
                contactInitials.visibility = View.INVISIBLE
                analyticsEvent = null
            }
            3 -> {
                setStatusText(getString(R.string.ctd_source_no_answer))
                ctdImage.visibility = View.VISIBLE
                ctdLogo.visibility = View.VISIBLE
                contactImage.visibility = View.INVISIBLE
                contactInitials.visibility = View.INVISIBLE
                disableControls()
                analyticsEvent = "Source no answer"
            }
            4 -> {
                setStatusText(getString(R.string.ctd_source_busy))
                ctdImage.visibility = View.VISIBLE
                ctdLogo.visibility = View.VISIBLE
                contactImage.visibility = View.INVISIBLE
                contactInitials.visibility = View.INVISIBLE
                disableControls()
                analyticsEvent = "Source no answer"
            }
            5 -> {
                setStatusText(getString(R.string.ctd_calling_target))
                ctdImage.visibility = View.INVISIBLE
                ctdLogo.visibility = View.INVISIBLE
                contactImage.loadImageFromFlow(targetNumber, true)
                contactImage.visibility = View.VISIBLE
                contactInitials.visibility = View.VISIBLE
                nameView.text = contactName
                analyticsEvent = null
            }
            6 -> {
                setStatusText(getString(R.string.ctd_target_no_answer))
                ctdImage.visibility = View.INVISIBLE
                ctdLogo.visibility = View.INVISIBLE
                contactImage.loadImageFromFlow(targetNumber, true)
                contactImage.visibility = View.VISIBLE
                contactInitials.visibility = View.VISIBLE
                nameView.text = contactName
                disableControls()
            }
            7 -> {
                setStatusText(getString(R.string.ctd_target_busy))
                ctdImage.visibility = View.INVISIBLE
                ctdLogo.visibility = View.INVISIBLE
                contactImage.loadImageFromFlow(targetNumber, true)
                contactImage.visibility = View.VISIBLE
                contactInitials.visibility = View.VISIBLE
                nameView.text = contactName
                disableControls()
            }
            8 -> {
                setStatusText(getString(R.string.ctd_call_connected))
                ctdLogo.visibility = View.INVISIBLE
                ctdImage.visibility = View.INVISIBLE
                contactImage.loadImageFromFlow(targetNumber, true)
                contactImage.visibility = View.VISIBLE
                contactInitials.visibility = View.VISIBLE
                nameView.text = contactName
                analyticsEvent = "Success"
            }
            9 -> {
                setStatusText(getString(R.string.ctd_call_ended))
                ctdImage.visibility = View.VISIBLE
                ctdLogo.visibility = View.VISIBLE
                contactImage.visibility = View.INVISIBLE
                contactInitials.visibility = View.INVISIBLE
                disableControls()
                analyticsEvent = null
            }
            10 -> {
                setStatusText(getString(R.string.ctd_call_ended))
                ctdImage.visibility = View.VISIBLE
                ctdLogo.visibility = View.VISIBLE
                contactImage.visibility = View.INVISIBLE
                contactInitials.visibility = View.INVISIBLE
                disableControls()
                analyticsEvent = null
            }
            11 -> {
                // Statuses 11, 12 and 13 all show the unknown-status text and differ only in what
                // they log.
                LOG.error("Coding error occurred during CTD call")
                setStatusText(getString(R.string.ctd_unknown_status))
                disableControls()
                analyticsEvent = null
            }
            12 -> {
                setStatusText(getString(R.string.ctd_unknown_status))
                disableControls()
                analyticsEvent = null
            }
            13 -> {
                LOG.warn("CTD call failed")
                setStatusText(getString(R.string.ctd_unknown_status))
                disableControls()
                analyticsEvent = null
            }
            14 -> {
                // Unlike status 8, this shows the connected text but also disables controls and
                // closes the screen.
                setStatusText(getString(R.string.ctd_call_connected))
                disableControls()
                analyticsEvent = null
            }
            15 -> {
                // sourceName is passed as a format argument and also shown as the name; both come
                // straight from the extras.
                setStatusText(getString(R.string.ctd_source_not_valid, sourceName))
                ctdImage.visibility = View.VISIBLE
                ctdLogo.visibility = View.VISIBLE
                contactImage.visibility = View.INVISIBLE
                contactInitials.visibility = View.INVISIBLE
                nameView.text = sourceName
                disableControls()
                analyticsEvent = "Invalid source number"
            }
            16 -> {
                setStatusText(getString(R.string.ctd_target_not_valid))
                ctdImage.visibility = View.INVISIBLE
                ctdLogo.visibility = View.INVISIBLE
                contactImage.loadImageFromFlow(targetNumber, true)
                contactImage.visibility = View.VISIBLE
                contactInitials.visibility = View.VISIBLE
                nameView.text = contactName
                disableControls()
                analyticsEvent = "Invalid target number"
            }
            else -> {
                LOG.error("Unexpected CTD call error: $status")
                setStatusText(getString(R.string.ctd_unknown_status))
                disableControls()
                analyticsEvent = null
            }
        }

        // Only a non-null event is tracked, always as "CTD complete" with the event under the
        // "State" key.
        if (analyticsEvent != null) {
            get<AnalyticsTracker>().trackEventWithData("CTD complete", "State", analyticsEvent)
        }
    }

    /**
     * A single space is appended after every status text; the lint suppression covers this string
     * concatenation passed to the TextView.
     */
    @SuppressLint("SetTextI18n")
    fun setStatusText(statusText: String) {
        statusView.text = "$statusText "
    }
}
