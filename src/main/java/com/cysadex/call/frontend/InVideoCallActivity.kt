/*
 * Runs the video-call screen on top of the shared in-call activity: it inflates the video layout,
 * binds its views, and wires camera preview, remote video and call-state broadcasts together.
 * onCreate registers a call-state receiver and click listeners, onStart builds a CameraPreview on
 * the local surface and applies the saved or requested send-video choice, and onStop tears the
 * preview down again. Local and remote video flags feed ensureAudioCallIfNoVideo and
 * stopVideoView, which drop the call back to the audio screen or close this one. Meeting state,
 * call state and call count decide whether an audio screen is opened or the activity just
 * finishes.
 */
package com.cysadex.call.frontend

import max.MessageLogger3
import max.MeetingControl
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.ResultReceiver
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cysadex.call.AudioRoute
import com.cysadex.call.CallEvent
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.pjsip.CameraPreview
import com.cysadex.pjsip.VideoSurface
import max.ActionReceiverBase
import max.AnalyticsTracker
import max.AppLog2
import max.CallJumpResultReceiver
import max.InVideoCallTask
import max.InVideoClickListener
import max.LogHelper
import max.Permission
import max.ProximitySensorHelper
import max.RemoteVideoListener
import org.koin.core.component.get

class InVideoCallActivity : InCallActivity(), CameraPreview.PreviewListener,
    RemoteVideoListener {

    companion object {
        @JvmField val LOG2 = AppLog2(InVideoCallActivity::class.java)
    }

    override fun getCallType(): String = "Video"

    /** The meeting service; while it is enabled the call has moved to a meeting, whose screen shows instead. */
    private val callService: MeetingControl? get() = meetingInterface

    /**
     * Released in onDestroy; it is looked up in onCreate, so it must not be touched before then.
     */
    lateinit var remoteVideo: VideoSurface
    /**
     * Created in onStart and set to null in onStop, so the !! uses in the toggle and flip paths
     * rely on the activity being started.
     */
    private var cameraPreview: CameraPreview? = null
    lateinit var localVideoSurface: SurfaceView
    /**
     * True while this side sends camera video; setLocalVideoEnabled sets it, updateVideoButtons
     * reads it, and it is saved as "sendVideo" on rotation.
     */
    @JvmField var localVideoEnabled = false
    lateinit var progressSpinner: View
    lateinit var progressText: TextView
    lateinit var otherPartyText: View
    @JvmField var isActive = true
    var callStateReceiver: ActionReceiverBase? = null
    lateinit var sendVideoButton: CheckableImageButton
    /**
     * Remote-video flag set by onRemoteVideoChanged; when it and localVideoEnabled are both false,
     * ensureAudioCallIfNoVideo downgrades the call.
     */
    var isVideoReady = false
    private var wasPaused = false
    /**
     * Restored from saved state in onCreate and written back in onSaveInstanceState; while it is
     * null, setupCallUi posts its extra task.
     */
    @JvmField var originalRoute: AudioRoute? = null
    private var pressToSend: View? = null
    private lateinit var localVideoContainer: View
    /**
     * Read in onCreate from saved state or the SEND_VIDEO intent extra, then applied once per
     * onStart through setLocalVideoEnabled.
     */
    private var sendVideoOnStart = false
    /**
     * One-shot action run on the UI thread by the next setupCallUi, which then clears it so it
     * does not repeat.
     */
    var pendingAction : Runnable? = null

    lateinit var inCallMenu: View
    lateinit var dimOverlay: View
    private lateinit var flipCameraButton: View
    private lateinit var hideRemoteVideoView: View
    private lateinit var hideLocalVideoView: View
    @JvmField var moreButton: TwoStateButton? = null


    /**
     * The DTMF setup hook is used here to swap in the whole video layout; the menu and dim overlay
     * start hidden, and frontendState binds its views only after every lookup is done.
     */
    override fun setupDtmfPad() {
        storedContentView = layoutInflater.inflate(R.layout.in_video_call_screen, null)
        setContentView(storedContentView)

        progressSpinner = findViewById<View>(R.id.progressSpinner)
        progressText = findViewById<TextView>(R.id.progressText)
        otherPartyText = findViewById<View>(R.id.noVideoText)
        hideRemoteVideoView = findViewById<View>(R.id.hideRemoteVideoView)
        hideLocalVideoView = findViewById<View>(R.id.hideLocalVideoView)
        sendVideoButton = findViewById<CheckableImageButton>(R.id.sendVideoButton)
        flipCameraButton = findViewById<View>(R.id.changeCameraButton)
        pressToSend = findViewById<View>(R.id.pressToSend)
        localVideoSurface = findViewById<SurfaceView>(R.id.localVideo)
        localVideoContainer = findViewById<View>(R.id.localVideoSurround)
        inCallMenu = findViewById<View>(R.id.in_call_menu)
        inCallMenu.visibility = View.GONE
        dimOverlay = findViewById<View>(R.id.dim)
        dimOverlay.visibility = View.GONE
        frontendState.bindViews()
    }

    override fun initWindow() {
        proximityHelper =  ProximitySensorHelper(this, this, true)
    }

    /**
     * Call events are shown as toasts only while isActive is false.
     */
    override fun onCallEvent(event: CallEvent?, ordinal: Int) {
        if (!isActive) {
            showNativeToast(event)
        }
    }

    /**
     * Puts the screen into its ended state (no spinner, remote video covered, "call ended" text)
     * before the shared cleanup runs.
     */
    override fun cancelPendingCallbacks() {
        progressSpinner.visibility = View.GONE
        otherPartyText.visibility = View.GONE
        hideRemoteVideoView.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
        progressText.setText(R.string.call_status_call_ended)
        super.cancelPendingCallbacks()
    }

    /**
     * Moves audio off the speaker when the sensor reports something near; onProximityFar is empty,
     * so the earpiece route stays after moving away.
     */
    override fun onProximityNear() {
        if (  AudioRoute.SPEAKER == audioRouteManager.currentRoute) {
            audioRouteManager.setRoute(AudioRoute.EARPIECE)
        }
    }

    override fun onProximityFar() {
    }

    /**
     * The extra task is posted only while no original audio route is known, and any pending action
     * runs once.
     */
    override fun setupCallUi() {
        if (originalRoute == null) {
            runOnUiThread(InVideoCallTask(this, 2))
        }
        val runnable: Runnable? = this.pendingAction
        if (runnable != null) {
            runOnUiThread(runnable)
            this.pendingAction = null
        }
    }

    override fun updateInCallUi() {}

    override fun resumeActiveCall() {}

    public override fun onCallConnecting() {}

    override fun onCallHeld() {}

    override fun onRemoteUpliftLocked() {}

    override fun onCallMerged() {}

    override fun onCallSwapped() {}

    override fun onPersistentCallEventCancelled(event: CallEvent?, ordinal: Int) {}

    /**
     * The receiver's Handler is built on the calling thread's looper; on a successful push it
     * starts the call switch.
     */
    override fun createResultReceiver(): ResultReceiver {
        return object :
            CallJumpResultReceiver.CallPushResultReceiver(Handler(), toaster) {
            override fun onSuccess() {
                startCallSwitch()
            }
        }
    }

    /**
     * Button states are refreshed only when the activity is not finishing, so views being torn
     * down are left alone.
     */
    override fun onCallSwitched() {
        updateVideoButtons()
        if (!isFinishing) {
            frontendState.updateButtonStates()
        }
    }

    /**
     * Example: local video off and remote video gone, so video is disabled, a "Video dropped"
     * event is logged and stopVideoView(false) leaves the video screen; if either side still has
     * video, nothing happens.
     */
    fun ensureAudioCallIfNoVideo() {
        if (!this.localVideoEnabled && !isVideoReady) {
            LOG2.info("We are now just in an audio call")
            setVideoEnabled(false)
            analytics.trackEvent("Video dropped")
            stopVideoView(false)
        }
    }

    /**
     * Flips the keypad from its current state, records the new state in analytics and the user
     * log, then hides the more button.
     */
    fun toggleKeypad() {
        val currentlyShowing: Boolean = dtmfPopup!!.isShowing()
        analytics.trackEventWithParams("Call keypad", "Button selected", !currentlyShowing, "Call type", callType)
        LOG2.logUserAction(
            "Clicked 'Keypad', showing " +
                !currentlyShowing
        )
        setKeypadVisible(!currentlyShowing)
        moreButton =
            (storedContentView.findViewById<View>(R.id.in_video_more_button) as TwoStateButton?)!!
        moreButton!!.visibility = View.INVISIBLE
    }

    /**
     * Turning video on first needs camera permission; without it a request starts and the method
     * returns with nothing changed, while turning video off always goes through.
     */
    fun setLocalVideoEnabled(enabled: Boolean) {
        LogHelper.log("setLocalVideoEnabled ", enabled, LOG2)
        if (enabled) {

            val mnaPermissionChecker = permissionChecker
            if (!mnaPermissionChecker.checkAndRecordGranted(Permission.CAMERA)) {
                mnaPermissionChecker.startPermissionRequest(
                    this,
                    Permission.CAMERA
                )
                return
            }
        }

        this.localVideoEnabled = enabled
        // The preview is told to start or stop its frame callback (1 or 0) before the views
        // change.
        cameraPreview!!.sendToHandler(
            CameraPreview.CAMERA_PREVIEW_CALLBACK, if (enabled) 1 else 0
        )
        pressToSend!!.visibility = if (enabled) View.GONE else View.VISIBLE
        hideLocalVideoView.visibility = if (enabled) View.GONE else View.VISIBLE
        localVideoContainer.contentDescription = getString(
            if (enabled) R.string.in_video_stop_sharing_video_button_contdesc else R.string.in_video_start_sharing_video_button_contdesc
        )
        updateVideoButtons()
        if (!enabled) {
            // Turning local video off may end the video screen entirely if remote video is also
            // gone.
            ensureAudioCallIfNoVideo()
        }
    }

    /**
     * The values 8 and 0 are View.GONE and View.VISIBLE: with video on, the send button hides and
     * the flip-camera button shows, and the reverse with video off.
     */
    fun updateVideoButtons() {
        sendVideoButton.visibility = if (this.localVideoEnabled) 8 else 0
        flipCameraButton.visibility = if (this.localVideoEnabled) 0 else 8
        sendVideoButton.contentDescription = this.getString(
            if (this.localVideoEnabled) R.string.in_video_camera_off_button_contdesc else R.string.in_video_camera_on_button_contdesc
        )
    }

    /**
     * The result is passed on to the permission checker so it can handle the grant that
     * setLocalVideoEnabled asked for.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionChecker.onPermissionResult()
    }

    /**
     * With otherSideHangup true, only the video is stopped and the activity is left for the
     * call-end path; with false, the activity always finishes after optionally opening the audio
     * screen.
     */
    fun stopVideoView(otherSideHangup: Boolean) {
        LOG2.info(
            "Stop video view" + if (otherSideHangup) "" else " as no video being sent"
        )
        // Guards against a second call while the activity is already closing, such as from a
        // receiver firing during shutdown.
        if (isFinishing) {
            LOG2.info("Already finishing")
            return
        }
        LOG2.info("No video in this call anymore, so return to audio call")
        InVideoCallTask(this, 0).run()
        this.setVideoEnabled(false)
        if (!otherSideHangup) {
            val service = callService
            // When an enabled meeting service exists, no audio screen is opened and the activity
            // only finishes below.
            if (service == null || !service.isEnabled()) {
                val call = activeCall
                // If the call is already in state 6 or no calls remain, there is nothing to show,
                // so the screen closes without opening the audio one.
                if (call != null && call.callState == 6) {
                    finish()
                    return
                }
                val manager = callManager
                if (manager != null && manager.callCount == 0) {
                    finish()
                    return
                }

                val intent = Intent(this, InAudioCallActivity::class.java)
                // The audio screen gets a copy of this screen's extras, minus the send-video and
                // dialog flags, so those requests are not carried over.
                intent.putExtras(getIntent().getExtras()!!.clone() as Bundle)

                intent.removeExtra("SEND_VIDEO")
                intent.removeExtra("SHOW_DIALOG")
                startActivity(intent)
            }
        }
        if (!otherSideHangup) {
            finish()
        }
    }

    override fun onPreviewStarted() {
        runOnUiThread(InVideoCallTask(this, 3))
    }

    /**
     * Only stores the flag; any downgrade happens later through ensureAudioCallIfNoVideo.
     */
    override fun onRemoteVideoChanged(videoIsEnabled: Boolean) {
        isVideoReady = videoIsEnabled
    }

    /**
     * Example: front id 1, back id 0, current 1, so the new camera is 0, the preview refreshes
     * with 0 and analytics records "Rear"; if the other camera's id is -1, the flip is logged as
     * an error and abandoned.
     */
    fun onCameraClicked(clickedButton: View?) {
        LOG2.logUserAction("Clicked 'Flip camera'")
        val oldCamera: Int = cameraPreview!!.cameraId
        var newCamera: Int = cameraPreview!!.frontCameraId
        if (oldCamera == newCamera) {
            newCamera = cameraPreview!!.backCameraId
            if (newCamera == -1) {
                CameraPreview.LOG.error(
                    "Asked to flip from front but no back camera found"
                )
                return
            }
        } else if (oldCamera == cameraPreview!!.backCameraId) {
            newCamera = cameraPreview!!.frontCameraId
            if (newCamera == -1) {
                CameraPreview.LOG.error(
                    "Asked to flip from back but no front camera found"
                )
                return
            }
        } else {
            newCamera = -1
        }
        // Catches the case where no different camera was chosen, so the preview is never refreshed
        // with its own id.
        if (newCamera == oldCamera) {
            CameraPreview.LOG.error(
                "New and old camera Ids both " + newCamera
            )
            return
        }
        MessageLogger3.log(
            "Flip from camera ", oldCamera, " to ", newCamera,
            CameraPreview.LOG
        )
        cameraPreview!!.cameraId = newCamera
        cameraPreview!!.sendToHandler(CameraPreview.REFRESH, newCamera)
        cameraPreview!!.get<AnalyticsTracker>().trackEventWithData("Video switch cameras", "Camera",
            if(cameraPreview!!.cameraId == cameraPreview!!.frontCameraId) "Front" else "Rear"
        )
    }

    /**
     * Order matters here: the window feature must be requested before super.onCreate, and the
     * views used below must exist once super.onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // FEATURE_ACTION_BAR_OVERLAY
        this.window.requestFeature(9)
        super.onCreate(savedInstanceState)
        this.wasPaused = false
        this.isVideoReady = false
        callStateReceiver = object :
            ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CALL_STATE") {
            override fun onReceive(context: Context, intent: Intent) {
                val callStateKey = "CALL_STATE"
                val callState: Int = intent.getIntExtra(callStateKey, -1)
                val callIdKey = "CALL_ID"
                val callId: Int = intent.getIntExtra(callIdKey, -1)
                val remoteVideo: Int = intent.getIntExtra("REMOTE_VIDEO", -1)
                val videoCallId: Int = this@InVideoCallActivity.callId
                // Branch order decides the outcome: state 5 on another call leaves video, state 6
                // on this call ends it as a hangup, and otherwise any broadcast whose REMOTE_VIDEO
                // is not 1 (missing gives -1) also leaves video.
                if (videoCallId != callId && callState == 5) {
                    LOG2.info("Another call has been connected - finish video")
                    stopVideoView(false)
                } else if (videoCallId == callId && callState == 6) {
                    LOG2.info("Video call is disconnected - finish video")
                    stopVideoView(true)
                } else if (remoteVideo != 1) {
                    LOG2.info("No remote video now - finish video")
                    stopVideoView(false)
                }
            }
        }
        callStateReceiver!!.register()
        // Flag 128 is FLAG_KEEP_SCREEN_ON, so the display stays on while this screen is shown.
        this.window.addFlags(128)
        this.remoteVideo = this.findViewById<VideoSurface>(R.id.remoteVideo)

        // A restored instance gets its original route back, while a fresh one logs a "Video
        // receive" event.
        if (savedInstanceState != null) {
            originalRoute = AudioRoute.valueOf(
                savedInstanceState.getString("originalRoute")!!
            )
        } else {
            analytics.trackEvent("Video receive")
        }
        // Posts a task to run 15 seconds (15000 ms) after creation on the shared handler.
        handler.postDelayed(InVideoCallTask(this, 1), 15000)
        // Remote video is assumed ready at start, so an early local-video toggle does not
        // downgrade the call before any remote report arrives.
        isVideoReady = true
        // Each listener gets the same activity and a different index, one per control.
        sendVideoButton.setOnClickListener(InVideoClickListener(this, 0))
        flipCameraButton.setOnClickListener(InVideoClickListener(this, 1))
        localVideoContainer.setOnClickListener(InVideoClickListener(this, 2))
        this.findViewById<View>(R.id.in_video_more_button).setOnClickListener(
            InVideoClickListener(this, 3)
        )
        this.findViewById<View>(R.id.in_video_arrow_downward)
            .setOnClickListener(InVideoClickListener(this, 4))
        this.findViewById<View>(R.id.keypadButton).setOnClickListener(
            InVideoClickListener(this, 5)
        )
        this.findViewById<View>(R.id.hide_keypad_button).setOnClickListener(
            InVideoClickListener(this, 6)
        )
        // Saved state takes priority over the launch intent, so rotation keeps the user's current
        // sending choice.
        if (savedInstanceState != null) {
            this.sendVideoOnStart = savedInstanceState.getBoolean("sendVideo")
        } else {
            this.sendVideoOnStart = getIntent().getBooleanExtra("SEND_VIDEO", false)
        }

    }

    /**
     * The receiver is unregistered and the remote surface released before the task runs
     * synchronously.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (callStateReceiver != null) {
            callStateReceiver!!.unregister()
        }
        remoteVideo.onDestroy()
        InVideoCallTask(this, 0).run()
    }

    /**
     * The proximity helper is released before the shared mute handling runs; onSpeakerClicked does
     * the same.
     */
    override fun onMuteClicked(clickedButton: View) {
        proximityHelper.release(true, false)
        super.onMuteClicked(clickedButton)
    }

    /**
     * Replaces the local SurfaceView with a new one that has the same layout params and id, placed
     * at index 0 (drawn first in the FrameLayout), before onStart builds a CameraPreview on the
     * new surface's holder.
     */
    override fun onRestart() {
        LOG2.info("onRestart")
        super.onRestart()
        val newView = SurfaceView(this)
        newView.setLayoutParams(localVideoSurface.getLayoutParams())
        newView.id = (localVideoSurface.id)
        val previousParent = localVideoSurface.parent as FrameLayout
        previousParent.removeView(localVideoSurface)
        previousParent.addView(newView, 0)
        localVideoSurface = newView
    }

    /**
     * The keys written here match those read back in onCreate; originalRoute is stored by enum
     * name for AudioRoute.valueOf.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("sendVideo", localVideoEnabled)
        outState.putString("originalRoute", originalRoute!!.name)
        outState.putBoolean("keypadShowing", dtmfPopup!!.isShowing())
    }

    /**
     * Once the service connects, contact details and button states are refreshed from the active
     * call.
     */
    override fun onServiceConnected(
        className: ComponentName?,
        service: IBinder?
    ) {
        super.onServiceConnected(className, service)
        updateContactDetails(this.activeCall)
        frontendState.updateButtonStates()
    }

    override fun onSpeakerClicked(clickedButton: View) {
        proximityHelper.release(true, false)
        super.onSpeakerClicked(clickedButton)
    }

    /**
     * Each start builds a new preview for this call on the current local surface; flipping is
     * enabled only when both a front and a back camera id exist.
     */
    override fun onStart() {
        super.onStart()
        cameraPreview = CameraPreview(
            getApplicationContext(),
            localVideoSurface.getHolder(), callId,
            this
        )
        if (cameraPreview!!.frontCameraId != -1 && cameraPreview!!.backCameraId != -1) {
            flipCameraButton.isEnabled =(true)
        }
        setLocalVideoEnabled(sendVideoOnStart)
        // Media-overlay z-order keeps the local preview surface drawn above the remote video
        // surface.
        localVideoSurface.setZOrderMediaOverlay(true)
    }

    /**
     * Cancels any pending hangup check and ends the preview before super.onStop, dropping the
     * preview so the next onStart builds a new one.
     */
    override fun onStop() {
        if (hangupCheckRunnable != null) {
            handler.removeCallbacks(hangupCheckRunnable!!)
        }
        hangupCheckRunnable = null
        if (cameraPreview != null) {
            cameraPreview!!.sendToHandler(CameraPreview.END, 0)
        }
        cameraPreview = null
        super.onStop()
    }
}
