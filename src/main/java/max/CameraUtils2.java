package max;

import android.hardware.Camera;

public final class CameraUtils2 {
    public static final CameraUtils2 INSTANCE;

    public static final AppLog2 log;

    public static final boolean hasFrontCamera() {
        boolean found = false;

        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            int numCameras = Camera.getNumberOfCameras();

            int i = 0;
            if (numCameras > 0) {
                do {
                    Camera.getCameraInfo(i, cameraInfo);
                    // 1 is Camera.CameraInfo.CAMERA_FACING_FRONT. The loop still checks every
                    // camera after a match.
                    if (cameraInfo.facing == 1) {
                        found = true;
                    }

                    i++;
                } while (i < numCameras);
            }

            return found;
        } catch (Exception e) {
            log.errorWithThrowable("Exception checking for front-facing camera, assume none", e);
            return found;
        }
    }

    static {
        // INSTANCE is always null. Callers use the static methods.
        INSTANCE = null;
        log = new AppLog2(CameraUtils2.class);
    }
}
