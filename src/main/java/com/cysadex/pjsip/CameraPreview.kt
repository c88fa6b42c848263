/*
 * Runs the camera preview for a video call and passes its frames to native code through a
 * NativePreviewCallback. The constructor starts a background HandlerThread, registers this object
 * for surface callbacks, picks a camera (front preferred), reads the display rotation and builds
 * an orientation listener. Surface callbacks, the orientation listener and outside callers post
 * integer messages through sendToHandler, and CameraHandler runs them on the background looper, so
 * the Camera object is opened, reconfigured and released only on that thread. After END is sent,
 * the handler reference is cleared under this object's lock and later messages are dropped. Frames
 * reach native code only once CAMERA_PREVIEW_CALLBACK has arrived with arg1 equal to 1.
 */
package com.cysadex.pjsip

import android.content.Context
import android.hardware.Camera
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.Display
import android.view.OrientationEventListener
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import max.AppLog2
import max.CameraSizes
import max.CameraUtils
import androidx.core.content.ContextCompat
import org.koin.core.component.KoinComponent
import java.io.IOException

/**
 * Camera preview used to capture data for video calls.
 *
 * Camera methods run on a dedicated thread.
 *
 */
class CameraPreview(context : Context?,
                    private var surfaceHolder : SurfaceHolder?,
                    private val callId : Int,
                    private val listener : PreviewListener?) : SurfaceHolder.Callback, KoinComponent
{
    // Set in init and cleared by sendToHandler when END is sent. It is read and written under this
    // object's monitor: sendToHandler is synchronized, and the retry path in openCamera locks on
    // this@CameraPreview.
    private var handler : CameraHandler? = null

    private var cameraCount : Int = 0
    // frontCameraId and backCameraId stay -1 when no camera of that facing is found. cameraId is
    // the id used for orientation lookups and carried in camera messages.
    var frontCameraId : Int = -1
    var backCameraId : Int = -1
    var cameraId : Int = 0

    /**
     * Rotation to apply to display.  This is the value from reading the display.
     */
    private var displayRotation : Int = 0

    // Set to null by END, so calls that use !! on it must not run after END.
    private var nativeCallback : NativePreviewCallback?

    /**
     * OrientationEventListener to handle rotation of the device.
     */
    private val orientationListener : OrientationEventListener
    //endregion

    /**
     * Interface which preview listeners must implement.
     */
    interface PreviewListener
    {
        // Called on the camera thread at the end of every openCamera pass that starts with no
        // camera open, whether or not the preview actually started.
        fun onPreviewStarted()
    }

    //region Methods

    init
    {
        LOG.info("Create CameraPreview")

        // Camera work runs on this thread's looper. END quits the looper after releasing the
        // camera.
        val backgroundThread: HandlerThread = HandlerThread("CameraBackground")
        backgroundThread.start()
        val l: Looper = backgroundThread.looper
        handler = CameraHandler(l)

        // Surface callbacks drive the camera: surfaceChanged reopens it, and surfaceDestroyed
        // closes it.
        surfaceHolder!!.addCallback(this)
        surfaceHolder!!.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)

        cameraCount = Camera.getNumberOfCameras()

        val cameraInfo : Camera.CameraInfo = Camera.CameraInfo()
        frontCameraId = -1
        backCameraId = -1

        // If several cameras share a facing, the highest index wins. For example, with camera 0
        // facing back and 1 facing front, backCameraId becomes 0 and frontCameraId becomes 1.
        for (i : Int in 0 until cameraCount)
        {
            Camera.getCameraInfo(i, cameraInfo)

            LOG.info("camera[" + i + "] orientation " + cameraInfo.orientation)

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                LOG.info("Set default front cameraID to " + i)

                frontCameraId = i
            } else  // Back-facing camera
            {
                LOG.info("Set default back cameraID to " + i)

                backCameraId = i
            }
        }
        if ((frontCameraId == -1) && (backCameraId == -1))
        {
            LOG.error("No cameras found!")
        }
        // Prefers the front camera. With front 1 and back 0 the result is 1. With only a back
        // camera at 0 it is 0. With no cameras it is -1.
        cameraId = if (frontCameraId == -1) backCameraId else frontCameraId
        cameraId = if (cameraId == -1) backCameraId else cameraId

        val wm : WindowManager = ContextCompat.getSystemService(context!!, WindowManager::class.java)!!
        val p : Display? = wm.defaultDisplay // deprecated
        val rotation : Int = p!!.rotation
        // Read once at construction. openCamera uses this value when it sets the camera display
        // orientation.
        displayRotation = when (rotation)
        {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            Surface.ROTATION_0 -> 0
            else -> 0
        }
        nativeCallback = NativePreviewCallback()

        // Enabled in surfaceCreated and disabled in surfaceDestroyed. The raw device angle in
        // degrees is forwarded as a REORIENT message, and the camera thread does the rounding.
        orientationListener = object : OrientationEventListener(context)
        {
            override fun onOrientationChanged(orientation: Int)
            {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
                {
                    return
                }
                val info = Camera.CameraInfo()
                Camera.getCameraInfo(cameraId, info)
                sendToHandler(REORIENT, orientation)
            }
        }
    }

    /**
     * Send an instruction to the camera handler.
     */
    @Synchronized
    fun sendToHandler(msg : Int, arg : Int)
    {
        // The local copy means the null check and the send use the same reference.
        val id = handler
        if (id != null)
        {
            val message = id.obtainMessage(msg, arg, 0)
            id.sendMessage(message)
            // Clearing the reference makes every later sendToHandler call a no-op, so nothing is
            // queued behind END once the looper quits.
            if (msg == END)
            {
                handler = null
            }
        }
    }


    //region Handle camera surface
    /**
     * Handles surfaceCreated() callback from the surface.
     */
    override fun surfaceCreated(holder: SurfaceHolder)
    {
        LOG.info("surfaceCreated() callback for holder " + holder)

        // Opening waits for surfaceChanged, which the platform delivers after creation with the
        // surface size.
        if (holder !== surfaceHolder)
        {
            LOG.warn("Unexpected change in holder from " + surfaceHolder + " to " + holder)

            surfaceHolder = holder
        }
        orientationListener.enable()
    }

    /**
     * Handles that surface has been destroyed. Stop sending frames to PJSIP.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder)
    {
        LOG.info("surfaceDestroyed")
        // CLOSE ignores its argument and only releases the camera. The orientation listener is
        // switched off so no REORIENT messages arrive while there is no surface.
        sendToHandler(CLOSE, cameraId)
        orientationListener.disable()
    }

    /**
     * We have a new Surface with new size/dimensions or geometry. Arrange to re-acquire
     * the camera.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int)
    {
        LOG.info("surfaceChanged(): " + width + " x " + height + ", format " + format)

        if (holder !== surfaceHolder)
        {
            LOG.warn("Unexpected change in holder from " + surfaceHolder + " to " + holder)

            surfaceHolder = holder
        }
        // A changed surface size or format needs a full release and reopen so the preview size and
        // display can be chosen again.
        sendToHandler(RELEASE_AND_OPEN, cameraId)
    }

    // Native hooks keyed by the call id. The first turns video transmission on or off, and the
    // second gives the size the encoder should expect.
    external fun setVideoTXEnabled(callID : Int, enabled : Boolean)
    external fun setVideoTXEncodedSize(callID : Int, width : Int, height : Int)

    /**
     * Inner class to handle getting frames from the camera, and sending them to PJSIP
     * for encoding.
     *
     * The inner class provides routines which run on a dedicated thread.
     *
     */
    inner class CameraHandler : android.os.Handler
    {
        var camera : Camera? = null
        // Chosen on each open from the camera's supported preview sizes. It is kept so REORIENT
        // can recompute outputSize without reopening.
        private var previewSize : Camera.Size? = null

        /**
         * Rotation to apply to camera image to account for orientation of the device.
         */
        private var rotationDegrees: Int = 0

        /**
         * Output size for the encoded video.
         */
        private var outputSize : Camera.Size? = null
        // Kept across reopen, so a camera reopened after a surface change resumes preview
        // callbacks without a new CAMERA_PREVIEW_CALLBACK message.
        private var sendVideo : Boolean = false
        // Lets the first REORIENT through the near-diagonal filter, so an initial orientation is
        // always applied.
        private var firstOrientation : Boolean = true

        constructor(looper : Looper)
            : super(looper)
        {
        }

        // Does nothing but log if a camera is already open, so callers release first. The order of
        // steps is: configure sizes and parameters, attach the surface, then start the preview.
        fun openCamera(cameraID : Int)
        {
            if (camera == null)
            {
                try
                {
                    LOG.info("Open camera " + cameraID)

                    camera = Camera.open(cameraID)
                    if (camera != null)
                    {
                        CameraUtils.setCameraDisplayOrientation(displayRotation, camera!!, cameraId)
                        rotationDegrees = CameraUtils.getCameraOrientation(cameraId, 0)

                        // Width and height swap for 90 and 270 degrees. For example, 270 % 180 =
                        // 90, which is not 0, so they swap, while 180 % 180 = 0 leaves them as
                        // they are.
                        val swapWidthAndHeight : Boolean = (rotationDegrees %180 != 0)

                        val previewSizes : MutableList<Camera.Size> = camera!!.parameters.supportedPreviewSizes

                        for (s : Camera.Size in previewSizes)
                        {
                            LOG.info("  preview size " + s.width + " x " + s.height)
                        }

                        // Parameters of size may need to be swapped
                        LOG.info("Want output size of 256 x 192 (or v.v.)")
                        // Targets 256 x 192 from the supported list. If no size is returned, the
                        // camera keeps its default preview size and the encoder size is not sent.
                        previewSize =  CameraSizes.chooseOptimalSize(previewSizes, 256, 192)

                        val parameters : Camera.Parameters = camera!!.parameters

                        if (previewSize != null)
                            {
                            LOG.info("Set preview size to " + previewSize!!.width + " x " + previewSize!!.height)
                            if (swapWidthAndHeight) LOG.info("..which actually comes out as " + previewSize!!.height + " x " + previewSize!!.width)

                            parameters.setPreviewSize(previewSize!!.width, previewSize!!.height)

                            outputSize = CameraSizes.adjustPreviewSize(camera!!, previewSize!!, swapWidthAndHeight)
                            setVideoTXEncodedSize(callId, outputSize!!.width, outputSize!!.height)
                        }
                        LOG.info("Set camera parameters")

                        // Parameters are written to the camera before nativeCallback records them,
                        // so the format and size given to native code match what the camera will
                        // deliver.
                        camera!!.parameters = parameters
                        nativeCallback!!.applyParameters(parameters, rotationDegrees)
                        // Callbacks are attached only if sending was already requested. Otherwise
                        // CAMERA_PREVIEW_CALLBACK attaches them later.
                        if (sendVideo)
                        {
                            setVideoTXEnabled(callId, true)
                            LOG.info("Request preview callbacks")

                            camera!!.setPreviewCallback(nativeCallback)
                        }

                    }
                } catch (ex: Exception)
                {
                    LOG.errorWithThrowable("Failed to connect to camera!", ex)

                    // On failure, any half-opened camera is released and OPEN is retried after 100
                    // ms while END has not been sent. The retry carries cameraId, not the cameraID
                    // argument, and it repeats after every failure.
                    camera?.release()
                    camera = null
                    val id = cameraId
                    synchronized(this@CameraPreview)
                    {
                        if (handler != null)
                        {
                            handler!!.sendMessageDelayed(handler!!.obtainMessage(OPEN, id, 0), 100)
                        }
                    }
                }
            }
            else
            {
                LOG.error("Need to release existing camera before acquiring!")
                return
            }
            if (camera != null)
            {
                try
                {
                    LOG.info("Call setPreviewDisplay() for camera to surface " + surfaceHolder)

                    camera?.setPreviewDisplay(surfaceHolder)
                } catch (ex: IOException)
                {
                    LOG.errorWithThrowable("IOException caused by setPreviewDisplay()", ex)
                }
            }
            if (camera != null)
            {
                try
                {
                    LOG.info("Start preview")

                    camera?.startPreview()
                } catch (ex1: Exception)
                {
                    LOG.errorWithThrowable("Exception from startPreview", ex1)
                }
            }

            // Reached even after a failed open, but not when a camera was already open.
            listener?.onPreviewStarted()
        }


        fun releaseCamera()
        {
            // Transmission is disabled even when no camera is open. The teardown order stops the
            // preview, detaches the surface and clears the frame callback before releasing the
            // camera.
            setVideoTXEnabled(callId, false)

            if (camera != null)
            {
                LOG.info("Release camera " + camera)

                camera!!.stopPreview()
                try
                {
                    camera!!.setPreviewDisplay(null)
                } catch (e : IOException)
                {
                    LOG.warn("Exception " + e + " clearing preview display")
                }
                camera!!.setPreviewCallback(null)
                camera!!.release()
                camera = null
                // Marks the native frame info as having no valid size while no camera is open.
                nativeCallback?.applyParameters(null, 0)
            }
        }

        override fun handleMessage(msg: Message)
        {
            when (msg.what)
            {
                OPEN   ->
                {
                    openCamera(msg.arg1)
                }
                // Opens even when nothing was open. REFRESH below reopens only a camera that is
                // already open, so it never starts one.
                RELEASE_AND_OPEN  ->
                {
                    if (camera != null)
                    {
                        LOG.info("release and re-acquire camera")

                        releaseCamera()
                    }
                    openCamera(msg.arg1)
                }
                REFRESH  ->
                {
                    if (camera != null)
                    {
                        releaseCamera()
                        openCamera(msg.arg1)
                    }
                }
                CLOSE   ->
                {
                    releaseCamera()
                }
                REORIENT  ->
                {
                    // Example: a raw 100 gives 100 % 90 = 10, which is not filtered, and (100 +
                    // 45) / 90 * 90 = 90. A raw 60 gives 60 % 90 = 60, which is dropped after the
                    // first reading. A raw 350 rounds to 360, and % 360 turns that into 0.
                    var orientation : Int = msg.arg1

                    val info = Camera.CameraInfo()
                    Camera.getCameraInfo(cameraId, info)

                    if (camera == null)
                    {
                        return
                    }

                    if (!firstOrientation)
                    {
                        // Ignore orientations 20 to 69 degrees past a right angle
                        if (orientation % 90 in 20..69)
                        {
                            return
                        }
                    }
                    firstOrientation = false

                    orientation = (orientation + 45)/90*90
                    orientation %= 360

                    if (orientation < 0)
                    {
                        orientation += 360
                    }

                    // The rounded device angle is turned into a camera rotation by CameraUtils.
                    // Only that result is compared with the current rotation.
                    orientation = CameraUtils.getCameraOrientation(cameraId, orientation)

                    // Just check orientation really has changed
                    if (rotationDegrees != orientation)
                    {
                        rotationDegrees = orientation

                        val swapWidthAndHeight : Boolean = (rotationDegrees % 180 != 0)

                        nativeCallback!!.setRotation(rotationDegrees)

                        val prevOutputSize = outputSize
                        if (previewSize != null) outputSize = CameraSizes.adjustPreviewSize(camera!!, previewSize!!, swapWidthAndHeight)
                        // The encoder is told the new size only when the recomputed output size
                        // differs, for example when a 90-degree turn swaps width and height.
                        if (outputSize != prevOutputSize)
                        {
                            setVideoTXEncodedSize(callId, outputSize!!.width, outputSize!!.height)
                        }
                    }
                }
                // Last message processed: it releases the camera, unregisters the surface
                // callback, drops the frame callback and quits the looper, so the thread ends.
                END   ->
                {
                    if (camera != null)
                    {
                        releaseCamera()
                    }
                    if (surfaceHolder != null)
                    {
                        surfaceHolder!!.removeCallback(this@CameraPreview)
                        surfaceHolder = null
                    }
                    if (nativeCallback != null)
                    {
                        nativeCallback = null
                    }
                    looper.quit()
                }

                CAMERA_PREVIEW_CALLBACK   ->
                {
                    // An arg1 of 1 means send video, and any other value stops it. The flag is
                    // stored so later opens follow it.
                    sendVideo = (msg.arg1 == 1)
                    LOG.info("In call " + callId + " " + (if (sendVideo) "Send video" else "Don't send video"))

                    camera?.setPreviewCallback(if(sendVideo) nativeCallback else null)
                    setVideoTXEnabled(callId, sendVideo)
                }

                else ->
                {
                }
            }
        }

    }
    //endregion ends Methods

    companion object {
        val LOG = AppLog2(CameraPreview::class.java)

        /**
         * Messages handled by the camera handler.
         */
        private const val OPEN = 0
        /**
         * REFRESH, END and CAMERA_PREVIEW_CALLBACK are public so other code can post them through
         * sendToHandler. The others are sent only from this class.
         */
        private const val RELEASE_AND_OPEN = 1
        const val REFRESH = 2
        private const val CLOSE = 3
        private const val REORIENT = 4
        const val END = 5
        const val CAMERA_PREVIEW_CALLBACK = 6
    }
}
