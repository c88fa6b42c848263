package max;

import android.hardware.Camera;

/**
 * An opened camera with the id it was opened under.
 */
public final class CameraWrapper {
    public final Camera camera;
    public final int cameraId;

    public CameraWrapper(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }

    /**
     * Opens the first back-facing camera, or camera 0 when there is none. Returns null when the
     * camera cannot be opened.
     */
    public static CameraWrapper open() {
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        try {
            Camera camera = Camera.open(cameraId);
            return camera == null ? null : new CameraWrapper(camera, cameraId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
