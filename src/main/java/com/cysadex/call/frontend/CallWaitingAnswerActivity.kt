/*
 * Shows the call-waiting prompt while another call is active, offering hold-and-answer,
 * end-and-answer or ignore. Each button lands in onCallWaitingButtonClick, which logs the choice
 * and reports an analytics event. It then sends a REJECT or SWITCH_CALL intent carrying the
 * inherited callId to AppService and finishes. A ProximitySensorHelper, built in onCreate with
 * this activity as its ProximityInterface, is acquired in onStart, released in onStop only while
 * the screen is on, and destroyed in onDestroy. While its screenLocked flag is set, all touches
 * are swallowed, and proximity changes swap the background.
 */
package com.cysadex.call.frontend

import androidx.core.content.ContextCompat
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.global.App
import max.AnalyticsTracker
import max.AppLog2
import max.ProximityInterface
import max.ProximitySensorHelper
import org.koin.core.component.get

class CallWaitingAnswerActivity : BaseCallActivity(), ProximityInterface {
    /**
     * Assigned in onCreate; dispatchTouchEvent, onStart, onStop and onDestroy all rely on it being
     * set by then.
     */
    private lateinit var proximityHelper: ProximitySensorHelper

    companion object {
        private val LOG = AppLog2(CallWaitingAnswerActivity::class.java)
    }

    override fun getLayout(): Int {
        return R.layout.activity_call_waiting_answer
    }

    /**
     * Returning true consumes the event, so no child view sees a touch while the helper reports
     * the screen locked.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return if (proximityHelper.screenLocked) true else super.dispatchTouchEvent(event)
    }

    override fun onProximityChanged(isNear: Boolean) {
        // Near selects the pull-screen background; far restores the normal phone background.
        val bkgImageResource = if (isNear) R.drawable.call_pull_screen_bkg else R.drawable.phone_screen_bkg
        findViewById<View>(R.id.call_waiting_screen).setBackgroundResource(bkgImageResource)
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        proximityHelper = ProximitySensorHelper(this, this, false)
        // Only when the helper uses the sensor alone does the window keep the screen on.
        if (proximityHelper.useSensorOnly) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onDestroy() {
        // Destroyed before super.onDestroy so the helper is torn down while the activity is still
        // intact.
        proximityHelper.destroy()
        super.onDestroy()
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // A missing extra counts as false, which leaves the hold-and-answer button visible. This
        // runs only for intents delivered after creation.
        val haveUnansweredCallAndCw = newIntent.getBooleanExtra("OUTGOING_UNANSWERED", false)
        LOG.info("Is there another call for which we're currently playing ringback? $haveUnansweredCallAndCw")
        val holdAndAnswerButtonView = findViewById<View>(R.id.cw_hold_and_answer_button)
        holdAndAnswerButtonView.visibility = if (haveUnansweredCallAndCw) View.GONE else View.VISIBLE
    }

    override fun onStart() {
        proximityHelper.acquire()
        super.onStart()
    }

    override fun onStop() {
        // The !! throws if PowerManager is unavailable. When the screen is already off, the helper
        // is left acquired.
        if (ContextCompat.getSystemService(this, PowerManager::class.java)!!.isScreenOn) {
            proximityHelper.release(true, false)
        }
        super.onStop()
    }

    /**
     * An unrecognised view id leaves action null and both flags false, so no analytics or service
     * intent is sent, but the activity still finishes.
     */
    fun onCallWaitingButtonClick(view: View) {
        val action: String?
        var doSwitchCall = false
        var dropCurrentCall = false

        when (view.id) {
            R.id.cw_hold_and_answer_button -> {
                LOG.logUserAction("Answer waiting call and hold current call")
                action = "Waiting answered, existing held"
                doSwitchCall = true
            }
            R.id.cw_end_call_and_answer_button -> {
                LOG.logUserAction("Answer waiting call and end current call")
                action = "Waiting answered, existing dropped"
                doSwitchCall = true
                dropCurrentCall = true
            }
            // Rejecting sends REJECT through the application instance rather than this activity
            // and leaves doSwitchCall false, so no switch follows.
            R.id.cw_ignore -> {
                LOG.logUserAction("Reject waiting call and return to current call")
                action = "Waiting rejected"

                // Tell the service to reject the call.
                val i = Intent(this, AppService::class.java)
                i.action = "com.cysadex.cp.New_Horizon_Communications_1216.call.REJECT"
                i.putExtra("CALL_ID", callId)
                App.instance!!.startService(i)
            }
            else -> action = null
        }

        // Trigger analytics
        if (action != null) {
            // Looks up the tracker from Koin on each click rather than caching it.
            get<AnalyticsTracker>().trackEventWithData(
                "Call waiting",
                "Action", action)
        }

        // Notify the service to switch to the waiting call if required.
        if (doSwitchCall) {
            // Sets a fade-in for the next transition before the switch is requested.
            overridePendingTransition(android.R.anim.fade_in, 0)

            // Tell the service to switch to the waiting call.
            LOG.info("Switch to new incoming call with ID $callId")
            val intent = Intent(this, AppService::class.java)
            intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.call.SWITCH_CALL"
            // True only for end-and-answer; hold-and-answer sends false so the current call is
            // held rather than dropped.
            intent.putExtra("DROP_OTHERS", dropCurrentCall)
            intent.putExtra("CALL_ID", callId)
            startService(intent)
        }
        // Runs for every path, including unknown ids.
        finish()
    }

}
