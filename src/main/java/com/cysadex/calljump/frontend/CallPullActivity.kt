/*
 * Shows a screen for the call passed in the launching intent: it shows the caller's name, or the
 * formatted number if there is no name, and loads contact details into the name and picture views.
 * The pull button stays disabled, with a spinner, until the bound service connects. Then the
 * activity registers as an Observer of a CallPullManager, and each AccountCallsInfo update is
 * handed to an ActionRunnable on the UI thread. The manager listens only between onResume and
 * onPause, and it is released in onDestroy.
 */
package com.cysadex.calljump.frontend

import android.content.ComponentName
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import max.AccountCallsInfo
import max.ActionDispatcher
import max.ActionRunnable
import max.AnalyticsTracker
import max.AppLog2
import max.CallJumpStatus
import max.CallPullClickListener
import max.CallPullManager
import max.CallStatus
import max.ContactViews
import max.NetworkStatus
import max.CoroutineDispatchers
import max.NetworkMonitor
import max.CosSettings
import max.PpsStore
import max.ServiceBoundActivity
import max.SuspendingTaskRunner
import org.koin.core.component.inject

class CallPullActivity : ServiceBoundActivity(), Observer {

    val analytics by inject<AnalyticsTracker>()
    private val cosSettings by inject<CosSettings>()
    private val networkStatus by inject<NetworkStatus>()

    private val formatter by inject<PhoneNumberFormatter>()
    val ppsStore by inject<PpsStore>()
    /**
     * Without `by`, this field holds the Lazy wrapper itself, so callers must read `.value` to get
     * the NetworkMonitor.
     */
    @JvmField val networkMonitor = inject<NetworkMonitor>()
    private val coroutineDispatchers by inject<CoroutineDispatchers>()

    lateinit var callToJump: CallStatus
    /**
     * When true, onStop finishes the activity unless it is already finishing.
     */
    @JvmField var finishOnStop: Boolean = false
    lateinit var actionDispatcher: ActionDispatcher
    lateinit var callPullStatusTracker: CallPullManager
    @JvmField var accountCallsInfo: AccountCallsInfo? = null

    override fun finish() {
        super.finish()
        // Called after super.finish so the fade-in and slide-out-bottom animations apply to this
        // exit.
        this.overridePendingTransition(R.anim.zm_fade_in, R.anim.zm_slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackEvent("Jump opened pull screen")
        callPullStatusTracker = CallPullManager(this)
        actionDispatcher = ActionDispatcher(this)
        // The `!!` throws if the intent has no "CallStatus" extra, and the cast throws if the
        // extra is another Parcelable type.
        callToJump = intent.getParcelableExtra<Parcelable>("CallStatus")!! as CallStatus

        setContentView(R.layout.call_pull_screen)
        val pullButton = findViewById<ImageView>(R.id.callPullButton)
        // Pulling is blocked until onServiceConnected enables the button.
        pullButton.isEnabled = false

        val progressBar = findViewById<ProgressBar>(R.id.callPullProgressBar)
        progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(this, R.color.INCALL_BUTTON_PRESSED),
            PorterDuff.Mode.SRC_IN
        )

        var contactName = callToJump.name
        if (contactName.isNullOrEmpty()) {
            contactName = formatter.formatForDisplay(callToJump.number)
        }

        findViewById<TextView>(R.id.callerName).text = contactName

        // Only the name and picture views are wired; the second and fourth slots are left null.
        val contactViews = ContactViews(
            findViewById<TextView?>(R.id.callerName),
            null,
            findViewById<ImageView?>(R.id.callerPicture),
            null
        )
        // The lookup runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // first.
        SuspendingTaskRunner(contactViews, coroutineDispatchers.getClient()).let { suspendingTask ->
            lifecycleScope.launch {
                suspendingTask.execute(callToJump.number, contactName)
            }
        }

        // Both buttons share one listener class; the int argument tells them apart, 0 for collapse
        // and 1 for pull.
        findViewById<ImageView>(R.id.collapseActivityButton)
            .setOnClickListener(CallPullClickListener(this, 0))
        pullButton.setOnClickListener(CallPullClickListener(this, 1))
    }

    override fun onDestroy() {
        // The observer is removed before release, so no update reaches this activity while it is
        // being torn down.
        callPullStatusTracker.deleteObserver(this)
        callPullStatusTracker.release()
        super.onDestroy()
    }

    override fun onPause() {
        callPullStatusTracker.stopListening()
        super.onPause()
    }


    override fun onResume() {
        callPullStatusTracker.startListening()
        super.onResume()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        super.onServiceConnected(name, binder)
        // Updates sent before the service connects are not seen. java.util.Observable ignores a
        // second add of the same observer, so a repeat connection does not deliver updates twice.
        callPullStatusTracker.addObserver(this)
        val buttonEnabled = true
        findViewById<ImageView>(R.id.callPullButton).setEnabled(buttonEnabled)
        findViewById<TextView>(R.id.description).setText(R.string.call_jump_instruction)

        findViewById<ProgressBar>(R.id.callPullProgressBar).setVisibility(View.GONE)
    }

    override fun onStop() {
        if (finishOnStop && !isFinishing) {
            finish()
        }
        super.onStop()
    }

    override fun update(
        observable: Observable,
        data: Any,
    ) {
        // update may be called off the main thread, so view work is posted with runOnUiThread. Any
        // other payload is only logged.
        if (data is AccountCallsInfo) {
            runOnUiThread(ActionRunnable(this, data))
            return
        }
        LOG.warn("Unexpected update received")
    }

    /**
     * Disables pulling and hides the spinner, then closes the screen 1000 ms later. The delay runs
     * in lifecycleScope, so it is dropped if the activity is destroyed first, and isFinishing
     * prevents a second finish.
     */
    fun fadeOutActivity() {
        val pullButton = findViewById<ImageView>(R.id.callPullButton)
        pullButton.isEnabled = false

        val progressBar = findViewById<ProgressBar>(R.id.callPullProgressBar)
        progressBar.setBackgroundColor(
            ContextCompat.getColor(
                this, R.color.ctd_disabled_name_text
            )
        )

        findViewById<ProgressBar>(R.id.callPullProgressBar).setVisibility(View.GONE)

        lifecycleScope.launch {
            delay(1000)
            LOG.info("Finishing activity after 1 second delay")
            if (!isFinishing) {
                finish()
            }
        }

    }

    companion object {
        /**
         * Three CallJumpStatus values grouped as errors, exposed to Java as a static field.
         */
        @JvmField val errorStatuses: List<CallJumpStatus> = listOf(
            CallJumpStatus.NO_RESPONSE,
            CallJumpStatus.FEATURE_ALREADY_SET,
            CallJumpStatus.SERVICE_NOT_SUPPORTED
        )

        @JvmField val LOG: AppLog2 = AppLog2(CallPullActivity::class.java)
    }
}
