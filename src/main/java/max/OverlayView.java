/*
 * Shows a camera preview on a SurfaceView and hands single frames to a preview callback. The
 * surface callbacks drive it. surfaceCreated marks the surface usable, surfaceChanged restarts the
 * preview so the new size and orientation apply, and surfaceDestroyed stops it. previewing records
 * whether a preview was last started without failing.
 */
package max;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * The camera's preview surface. Frames go to the preview callback once per request.
 */
public class OverlayView extends SurfaceView implements SurfaceHolder.Callback {
    public CameraWrapper cameraWrapper;
    public Camera.PreviewCallback previewCallback;
    public boolean previewing;
    public boolean surfaceCreated;

    public OverlayView(Context context, CameraWrapper cameraWrapper, Camera.PreviewCallback previewCallback) {
        super(context);
        this.cameraWrapper = cameraWrapper;
        this.previewCallback = previewCallback;
        getHolder().addCallback(this);
    }

    /** Degrees the preview is turned so that it shows upright on the display. */
    public int getDisplayOrientation() {
        if (cameraWrapper == null) {
            return 0;
        }
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Turns the display rotation constant into degrees, e.g. ROTATION_90 gives 90.
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraWrapper.cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so sensor and display rotation are added and the sum
            // negated: sensor 270 with display 90 gives (360 - 0) % 360 = 0.
            return (360 - ((info.orientation + degrees) % 360)) % 360;
        }
        // Back camera: sensor 90 with display 0 gives 90; adding 360 keeps the result non-negative
        // when the display turns further than the sensor.
        return ((info.orientation - degrees) + 360) % 360;
    }

    public void showCameraPreview() {
        // Without a created surface setPreviewDisplay has nothing to draw on, so the preview waits
        // for surfaceChanged to call this.
        if (cameraWrapper == null || !surfaceCreated) {
            return;
        }
        try {
            previewing = true;
            cameraWrapper.camera.setPreviewDisplay(getHolder());
            cameraWrapper.camera.setDisplayOrientation(getDisplayOrientation());
            // A one-shot callback gets only the next frame; another frame needs this call again.
            cameraWrapper.camera.setOneShotPreviewCallback(previewCallback);
            cameraWrapper.camera.startPreview();
        } catch (Exception e) {
            previewing = false;
        }
    }

    public void stopCameraPreview() {
        if (cameraWrapper == null) {
            return;
        }
        try {
            previewing = false;
            // Removing the holder callback stops later surface events from restarting the preview;
            // failures while stopping are ignored.
            getHolder().removeCallback(this);
            cameraWrapper.camera.cancelAutoFocus();
            cameraWrapper.camera.setOneShotPreviewCallback(null);
            cameraWrapper.camera.stopPreview();
        } catch (Exception e) {
        }
    }

    /** Stops the frames after a result; the surface stays so showCameraPreview can resume. */
    public void stopPreview() {
        if (cameraWrapper == null) {
            return;
        }
        try {
            previewing = false;
            cameraWrapper.camera.setOneShotPreviewCallback(null);
            cameraWrapper.camera.stopPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        stopPreview();
        showCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        stopCameraPreview();
    }
}
