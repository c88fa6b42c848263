/*
 * Shows a call-quality problem screen and, in some cases, a button to call the remote party back.
 * onCreate reads the problem, whether the call had audio and the remote number from the intent. It
 * then reports the problem to analytics, fills the views, sets the call-back button from a
 * one-time registration snapshot and binds to AppService. While the binding is live, a
 * CallQualityStateListener is attached to the CallService, and it is removed on disconnect and in
 * onDestroy before unbinding. findQualityProblem picks which problem applies from a set of call
 * events.
 */
package com.cysadex.call.frontend

import com.cysadex.call.frontend.CallQualityEvent as QualityProblem
import com.cysadex.call.CallEvent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cysadex.call.RegistrationState
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import max.AnalyticsTracker
import max.BaseActivity
import max.CallEventListener
import max.CallHelper
import max.CallQualityStateListener
import max.CallService
import max.CallStatsReporter
import max.AppLog2
import max.MeetingServiceBinder
import org.koin.core.parameter.parametersOf
import max.PiiRedactor
import max.RegistrationStore

class CallQualityActivity : BaseActivity() {

    private lateinit var callBackButton: ImageView
    private lateinit var callBackButtonText: TextView

    private var callService: CallService? = null
    private val serviceConnection: ServiceConnection

    private lateinit var callHelper: CallHelper
    private var remoteNumber: String? = null

    private val callStateListener: CallEventListener = CallQualityStateListener(this)

    /**
     * The connection is created in init because serviceConnection is a val with no initializer. It
     * uses callStateListener, which is initialized before this block.
     */
    init {
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LOG.info("Service - OnServiceConnected")
                // The binder is cast directly to MeetingServiceBinder, and the listener is added
                // once per connection.
                callService = (service as MeetingServiceBinder).getCallService()
                callService!!.addCallStateListener(callStateListener)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                LOG.info("Service - OnServiceDisconnected")
                callService?.removeCallStateListener(callStateListener)
                callService = null
            }
        }
    }

    fun onCallBackButtonPressed(view: View) {
        // The number is logged only as a hash. The call is then placed with contact lookup and the
        // text "Call quality report".
        LOG.info("Clicked to call back " + PiiRedactor.instance.hash(remoteNumber))
        callHelper.placeCallWithContactLookup(
                remoteNumber!!,
                null,
                "Call quality report",
                false)
    }

    fun onCloseButtonPressed(view: View) {
        LOG.userAction("Clicked 'Close' button")
        finish()
        // The transition is applied right after finish, so these enter and exit animations play as
        // the screen closes.
        overridePendingTransition(R.anim.zm_fade_in, us.zoom.androidlib.R.anim.zm_slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CallHelper is obtained from Koin with this activity as its parameter.
        callHelper = getKoin().get<CallHelper> { parametersOf(this) }
        setContentView(R.layout.call_quality)

        val problem = intent.getSerializableExtra("QualityProblem") as QualityProblem
        // A missing "HadAudio" extra counts as true, so the call-back button stays hidden unless
        // the sender explicitly passes false.
        val hadAudio = intent.getBooleanExtra("HadAudio", true)
        remoteNumber = intent.getStringExtra("RemoteNumber")

        // The problem name is sent to analytics together with the cid that CallStatsReporter
        // currently reports.
        getKoin().get<AnalyticsTracker>().trackEvent(
                "Call quality",
                "Problem",
                problem!!.name,
                "cid",
                getKoin().get<CallStatsReporter>().currentCid()
        )

        // Set information into the UI views.
        (findViewById(R.id.problem_description) as TextView).text = problem.getText(this)
        (findViewById(R.id.problem_graphic) as ImageView).setImageResource(problem.iconResId)

        callBackButton = findViewById(R.id.call_back_button) as ImageView
        callBackButtonText = findViewById(R.id.call_back_button_text) as TextView

        // The call-back button is only offered when the call had no audio and there is a
        // number to call back.
        val hasRemoteNumber = remoteNumber != null && ((remoteNumber as String).length != 0)
        // For example, HadAudio false with a non-empty number shows the button and its text.
        // HadAudio true, a null number or an empty number hides both.
        val hideCallBack = hadAudio || !hasRemoteNumber
        callBackButton.visibility = if (hideCallBack) View.GONE else View.VISIBLE
        callBackButtonText.visibility = if (hideCallBack) View.GONE else View.VISIBLE

        // Get the initial registration state. We have no need to register
        // ourselves as a listener as we are not interested in receiving future
        // updates.
        val state = getKoin().get<RegistrationStore>().state as? RegistrationStore.Snapshot
        // If the store does not hold a Snapshot, the button keeps the image, text and click
        // behaviour that the layout gives it.
        if (state != null) {
            updateCallBackButton(state.registrationState())
        }

        val service = Intent(this, AppService::class.java)
        // BIND_AUTO_CREATE creates AppService if it is not running, and onDestroy unbinds it.
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        callService?.removeCallStateListener(callStateListener)
        unbindService(serviceConnection)

        super.onDestroy()
    }

    /**
     * Only ACTIVE makes the button place a call. Any other state turns it into a second close
     * button with the reject icon and close text.
     */
    fun updateCallBackButton(result: RegistrationState) {
        val active = RegistrationState.ACTIVE == result

        val callBackButtonDrawable = if (active) R.drawable.call_answer else R.drawable.call_reject
        callBackButton.setImageResource(callBackButtonDrawable)

        val callBackButtonTextStringId = if (active ) R.string.call_quality_call_back else R.string.close_button_text
        callBackButtonText.setText(callBackButtonTextStringId)

        if (active) {
            callBackButton.setOnClickListener { onCallBackButtonPressed(it) }
        } else {
            callBackButton.setOnClickListener { onCloseButtonPressed(it) }
        }
    }

    companion object {

        /**
         * The first quality problem, in [CallQualityEvent] order, among the events a call hit;
         * (false, null) when it hit none of them.
         */
        fun findQualityProblem(events: Set<CallEvent>): Pair<Boolean, QualityProblem?> {
            // values() follows declaration order, so if the events match the second and fourth
            // problems, the result is (true, second problem).
            val problem = QualityProblem.values().firstOrNull { it.callEvent in events }
            return Pair(problem != null, problem)
        }

        val nullInstance: CallQualityActivity? = null
        @JvmField val LOG = AppLog2(CallQualityActivity::class.java)
    }
}
