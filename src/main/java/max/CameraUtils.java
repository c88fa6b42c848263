/*
 * Computes rotation angles for the legacy android.hardware.Camera API from a camera's mounted
 * orientation and the display rotation in degrees, and reports whether a front camera exists. A
 * facing value of 1 takes the branch the logs call front-facing.
 */
package max;

import android.hardware.Camera;

public final class CameraUtils {
    public static final CameraUtils INSTANCE = null;
    public static final AppLog2 LOG = new AppLog2((Class<?>) CameraUtils.class);

    public static final int getCameraOrientation(int cameraId, int displayOrientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Java's % keeps the dividend's sign, so the front case can go negative: orientation 90
        // with display 270 gives -180, which the next line turns into 180.
        int orientationFromCamera = info.facing == 1 ? (info.orientation - displayOrientation) % 360 : (info.orientation + displayOrientation) % 360;
        return orientationFromCamera < 0 ? orientationFromCamera + 360 : orientationFromCamera;
    }

    public static final void setCameraDisplayOrientation(int displayOrientation, Camera camera, int cameraId) {
        int orientationForCamera;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        LOG.debug("camera[" + cameraId + "] has orientation " + info.orientation);
        LOG.debug("display has rotation " + displayOrientation + " from natural orientation");
        if (info.facing == 1) {
            // The front case reverses the summed angle: orientation 270 with display 0 gives 360 -
            // 270 = 90. The outer % 360 maps 360 to 0 when the sum is 0.
            orientationForCamera = (360 - ((info.orientation + displayOrientation) % 360)) % 360;
            LogHelper.debugWithInt("camera front-facing so set orientation display = ", orientationForCamera, LOG);
        } else {
            // Adding 360 before % keeps the result in 0 to 359: orientation 90 with display 180
            // gives 270.
            orientationForCamera = ((info.orientation - displayOrientation) + 360) % 360;
            LogHelper.debugWithInt("camera back-facing so set display orientation = ", orientationForCamera, LOG);
        }
        camera.setDisplayOrientation(orientationForCamera);
    }

    public static final boolean hasFrontCamera() {
        boolean found = false;

        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            int numCameras = Camera.getNumberOfCameras();

            int i = 0;
            // With zero cameras the do-while body never runs, and false is returned.
            if (numCameras > 0) {
                do {
                    Camera.getCameraInfo(i, cameraInfo);
                    // The loop still checks every camera after a match.
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        found = true;
                    }

                    i++;
                } while (i < numCameras);
            }

            return found;
        } catch (Exception e) {
            LOG.errorWithThrowable("Exception checking for front-facing camera, assume none", e);
            // Returns true if a front camera was matched before the exception, otherwise false.
            return found;
        }
    }
}
