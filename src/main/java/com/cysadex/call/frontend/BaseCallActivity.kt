/*
 * Shows the screen for one incoming call, with subclasses supplying the layout and the answer
 * controls. onCreate registers a receiver for call-state broadcasts, binds to AppService and reads
 * CALL_ID from the launch intent. When the service connects, the call is looked up through the
 * CallManager. A missing call closes the screen; otherwise its state is applied and the contact
 * views are filled on lifecycleScope. Broadcasts for the same id close or cancel the screen, and
 * the observed incoming-call array sets the title and diversion line. Subclasses set callHandled
 * once the user acts, which makes onPause close the screen and stops onCancelled from recording a
 * cancellation.
 */
package com.cysadex.call.frontend

import max.MessageLogger3
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.cysadex.call.IncomingCall
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import kotlinx.coroutines.launch
import max.ActionReceiverBase
import max.AnalyticsTracker
import max.AppLog2
import max.BaseActivity
import max.CallManager
import max.ContactViews
import max.CoroutineDispatchers
import max.Call
import max.DiversionStore
import max.RemoteServiceInterface2
import max.SuspendingTaskRunner
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The base class for incoming call Activities - e.g. SingleCallAnswerActivity
 */
abstract class BaseCallActivity : BaseActivity(), ServiceConnection {
    /**
     * Stays -1 until onCreate reads CALL_ID. It selects the call in onServiceConnected, filters
     * state broadcasts, and indexes the incoming-call array in CallsObserver.
     */
    var callId = -1
    var callManager: CallManager? = null
    var currentCall: Call? = null
    /**
     * Subclasses set this when the user answers or declines; onPause and onCancelled read it.
     */
    var callHandled = false
    private var callStateReceiver: CallStateReceiver? = null

    /**
     * Starts at -1, so the first state given to onCallStateChanged counts as a change unless it is
     * also -1.
     */
    var callState = -1

    /** The layout of the screen; it holds the contact views that onCreate looks up. */
    abstract fun getLayout(): Int

    protected val viewModel: DiversionStore by inject()
    private val callsObserver = CallsObserver()

    private val coroutineDispatchers: CoroutineDispatchers by inject()

    // Views
    private lateinit var imageView: ImageView
    private lateinit var contactName: TextView
    private lateinit var contactNumber: TextView
    private lateinit var contactInitials: TextView
    private lateinit var incomingCallTitle: TextView
    private lateinit var diversionInfo: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())

        imageView = findViewById(R.id.contactPicture) as ImageView
        contactName = findViewById(R.id.incoming_call_contact_name) as TextView
        contactNumber = findViewById(R.id.incoming_call_contact_number) as TextView
        contactInitials = findViewById(R.id.single_call_contact_initials) as TextView
        incomingCallTitle = findViewById(R.id.incomingCallTitle) as TextView
        diversionInfo = findViewById(R.id.incomingCallDiversionInfo) as TextView

        // Listen for call state changes
        val filter = CallStateReceiver()
        // Kept in callStateReceiver so onDestroy can unregister it.
        filter.register()
        callStateReceiver = filter

        val in2 = Intent(this, AppService::class.java)
        // onServiceConnected arrives later, so currentCall is still null for the rest of this
        // onCreate.
        bindService(in2, this, Context.BIND_AUTO_CREATE)

        callId = intent.getIntExtra("CALL_ID", -1)
        @Suppress("RedundantIf")
        when {
            intent.getStringExtra("EXTRA_ID_INFO").isNullOrEmpty() -> { /* No-op */ }
            else -> LOGGER.info("Have OIP details to display")
        }

        // With currentCall still null this applies no state here, but it lets subclass overrides
        // such as SingleCallAnswerActivity read the launch intent's extras.
        onNewIntent(intent)

        viewModel.incomingCalls.observe(this, callsObserver)
    }


    override fun onDestroy() {
        callStateReceiver?.unregister()
        unbindService(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // A later intent re-applies the state only once the service has supplied the call.
        currentCall?.let {
            onCallStateChanged(it.state)
        }
    }

    override fun onPause() {
        // Once the call has been handled there is no need to keep this screen.
        if (callHandled && !isFinishing) {
            finish()
        }
        super.onPause()
    }

    override fun onBackPressed() {
        // Ignore the back press
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val serviceBinder = service as? RemoteServiceInterface2
        callManager = serviceBinder!!.getCallManager()
        // The lookup uses the callId read in onCreate; a null result means the manager has no such
        // call, so the screen closes.
        val call = callManager!!.findCall(callId)
        currentCall = call
        if (call == null) {
            finish()
        } else {
            // Display the state of the call on the screen
            onCallStateChanged(call.state)
            val number = call.remoteNumber

            // The TTS span makes screen readers speak the value as a phone number rather than as
            // one large number.
            PhoneNumberUtils.createTtsSpannable(number).let {
                contactNumber.contentDescription = it
            }

            // Display the contact details in the views
            val views = ContactViews(contactName, contactNumber, imageView, contactInitials)
            val populator = SuspendingTaskRunner(views, coroutineDispatchers.contactLookup)
            // The lookup runs on the contactLookup dispatcher and is cancelled with the activity's
            // lifecycle scope.
            lifecycleScope.launch { populator.execute(number, call.displayName) }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        callManager = null
        currentCall = null
    }

    fun onCallStateChanged(newState: Int) {
        // A repeated state is ignored, so logging and finishing happen once per real change.
        if (newState != callState) {
            callState = newState

            MessageLogger3.log("Call state has changed, now ", callState, LOGGER)
            // For example, 2 or 3 only logs, 1 does nothing, and 4 logs a warning and finishes the
            // screen.
            when {
                // States 2 and 3 are incoming, state 1 is left alone
                callState == 2 || callState == 3 -> LOGGER.info("Call state incoming")
                callState != 1 -> {
                    LOGGER.warn("Call not incoming on answer")
                    finish()
                }
            }
        }
    }

    open fun onCancelled() {
        // Answer and decline set callHandled first, so only calls the user did not handle are
        // tracked as cancelled.
        if (!callHandled) {
            recordCallEvent("Inc call cancelled")
        }
        if (!isFinishing) {
            finish()
        }
    }

    fun recordCallEvent(eventName: String) {
        val analytics = get<AnalyticsTracker>()
        // Sends false when no call has been found yet.
        analytics.trackEventWithData(eventName, "From number with ELC", currentCall?.isFromElcNumber() ?: false)
    }

    /**
    * BroadcastReceiver for call state changes.
    * Finishes or cancels the activity when the call ends.
    */
    inner class CallStateReceiver : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CALL_STATE") {
        override fun onReceive(context: Context, intent: Intent) {
            val newState = intent.getIntExtra("CALL_STATE", -1)
            val id = intent.getIntExtra("CALL_ID", -1)
            MessageLogger3.log("Call state ", newState, " for ID ", id, LOGGER)

            // Broadcasts for other call ids are ignored.
            if (callId == id) {
                when (newState) {
                    // States 4 and 5 close the screen without analytics, while 6 and 100 go
                    // through onCancelled, which subclasses may override.
                    4, 5 ->
                        if (!isFinishing) {
                            finish()
                        }
                    6, 100 -> onCancelled()
                }
            }
        }
    }

    inner class CallsObserver : Observer<Array<IncomingCall>?> {
        override fun onChanged(value: Array<IncomingCall>?) {
            if (value != null) {
                val diversion = when (callId) {
                    // Only ids 0 and 1 index the array. For example, callId 1 with diversion
                    // "Sales" shows the "via" title with "Sales" beneath it, while any other id
                    // shows the plain title and hides the line.
                    0, 1 -> value[callId].diversion
                    else -> null
                }
                if (diversion != null) {
                    incomingCallTitle.setText(R.string.incoming_call_via_text)
                    diversionInfo.visibility = View.VISIBLE
                    diversionInfo.text = diversion
                } else {
                    incomingCallTitle.setText(R.string.incoming_call_text)
                    diversionInfo.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        private val LOGGER = AppLog2(BaseCallActivity::class.java)
    }
}
