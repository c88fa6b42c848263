package com.cysadex.call.frontend

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.global.App
import max.AppLog2
import max.Broadcaster
import max.LifecycleCallbacks
import max.LogHelper
import max.MessageLogger
import max.Permission
import max.PermissionRequestCallback
import max.PermissionRequester
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Incoming-call screen with an accept and a decline drag track. Answering waits until microphone
 * permission is granted.
 */
class SingleCallAnswerActivity : BaseCallActivity(), PermissionRequestCallback {

    companion object {
        private val LOGGER2 = AppLog2(SingleCallAnswerActivity::class.java)
        @Suppress("DEPRECATION")
        private const val SCREEN_FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
    }

    private lateinit var acceptTrack: DragTrack
    private lateinit var declineTrack: DragTrack

    private var answerOnPermissionGranted = false
    /**
     * Resolved through Koin with this activity passed as both parameters. Permission results come
     * back through onPermissionResult.
     */
    private val permissionManager: PermissionRequester = get { parametersOf(this, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        acceptTrack = findViewById(R.id.answerTrack) as DragTrack
        // While one track is being dragged, the other is hidden. onDestroy of this listener is
        // treated as a completed accept.
        acceptTrack.setListener(object : LifecycleCallbacks {
            override fun onStart() {
                declineTrack.visibility = View.VISIBLE
            }

            override fun onStop() {
                declineTrack.visibility = View.INVISIBLE
            }

            override fun onDestroy() {
                MessageLogger.log("Accepted incoming call with ID ", callId, LOGGER2)
                if (!permissionManager.checkAndRecordGranted(Permission.MICROPHONE)) {
                    // We don't have permission to record audio, so answer the call after showing the
                    // rationale dialogue and gaining the permission.
                    answerOnPermissionGranted = true
                    // The flag is set before requesting, so onPermissionResult answers
                    // automatically once access is granted.
                    permissionManager.startPermissionRequest(this@SingleCallAnswerActivity, Permission.MICROPHONE, null)
                } else {
                    answerCall()
                }
            }
        })

        declineTrack = findViewById(R.id.declineTrack) as DragTrack
        declineTrack.setListener(object : LifecycleCallbacks {
            override fun onStart() {
                acceptTrack.visibility = View.VISIBLE
            }

            override fun onStop() {
                acceptTrack.visibility = View.INVISIBLE
            }

            override fun onDestroy() {
                MessageLogger.log("Declined incoming call with ID ", callId, LOGGER2)
                recordCallEvent("Inc call declined")
                // Set before finishing, so BaseCallActivity.onPause closes the screen and
                // onCancelled does not record a cancel event.
                callHandled = true
                deactivate(true)

                // Ask AppService to reject the call
                val intent = Intent(App.context, AppService::class.java)
                intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.call.REJECT"
                intent.putExtra("CALL_ID", callId)
                App.context.startService(intent)

                // Broadcast that this call is being rejected
                val intent2 = Intent("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.NoCallsInProgress")
                intent2.putExtra("Rejecting", true)
                get<Broadcaster>().send(intent2)

                // Guarded because other paths, such as a CALL_STATE broadcast, may already have
                // finished the activity.
                if (!isFinishing) {
                    finish()
                }
            }
        })

        if (!permissionManager.checkAndRecordGranted(Permission.MICROPHONE)) {
            // We don't have permission to record audio, so ask for permission - this will display an
            // educational dialogue.
            permissionManager.requestPermissions(this, listOf(Permission.MICROPHONE))
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_single_call_answer
    }

    override fun onDestroy() {
        // deactivate(true) is also reached from onPause, onCancelled, answerCall and a decline, so
        // it runs several times for one screen.
        deactivate(true)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // BaseCallActivity.onCreate calls onNewIntent with the launch intent, so this also reads
        // the launch extras. An intent without the extra resets the flag to false.
        answerOnPermissionGranted = intent.getBooleanExtra(
                "com.cysadex.cp.New_Horizon_Communications_1216.ANSWER_ON_PERMISSION_GRANTED", false)
    }

    override fun onPause() {
        deactivate(true)
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A dialogue asking the user to approve a permission request has just finished. So notify the
        // PermissionRequester instance that we've just received a permission result.
        permissionManager.onPermissionResult()
    }

    override fun onResume() {
        super.onResume()
        activate()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)

        // currentCall is set by the base class before this check, so answerCall has a call to
        // answer.
        if (answerOnPermissionGranted && permissionManager.checkAndRecordGranted(Permission.MICROPHONE)) {
            // The Intent asked us to answer once the permission is granted, and it already is, so
            // answer the call automatically.
            LOGGER2.info("Already have microphone permission and should answer call if already " +
                    "granted. So just answer the call.")
            answerCall()
        }
    }

    override fun onCancelled() {
        LOGGER2.info("onCancelled")
        deactivate(true)
        super.onCancelled()
    }

    override fun onPermissionsRequested(granted: Boolean) {
        LogHelper.log("Received permission request result - Granted: ", granted, LOGGER2)
        // A refused permission, or one that should not auto-answer, leaves both tracks reset and
        // visible. The accept drag had hidden the decline track.
        if (granted && answerOnPermissionGranted) {
            answerCall()
        } else {
            // Show both DragTracks again so that the user can answer or decline the call manually.
            LOGGER2.info("Permission not granted, or should not automatically answer, so reset the DragTracks in the UI")
            acceptTrack.resetDrag()
            declineTrack.resetDrag()
            acceptTrack.visibility = View.VISIBLE
            declineTrack.visibility = View.VISIBLE
        }
    }

    private var active = false

    /** While the call rings on screen: shows over the lock screen, turns the display on and keeps it on. */
    private fun activate() {
        if (active) return
        active = true
        window.addFlags(SCREEN_FLAGS or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Undoes [activate]; repeating it does nothing. The display is no longer kept on, and with
     * [leaveLockScreen] the screen also stops showing over the lock screen.
     */
    private fun deactivate(leaveLockScreen: Boolean) {
        if (!active) return
        active = false
        window.clearFlags(if (leaveLockScreen) SCREEN_FLAGS or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                          else WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Answers the incoming call and closes the SingleCallAnswerActivity.
     */
    fun answerCall() {
        recordCallEvent("Inc call accepted")
        callHandled = true
        deactivate(true)

        // The screen stays open if there is no current call or if answer() does not return true.
        if (currentCall?.answer() == true && !isFinishing) {
            finish()
        }
    }
}
