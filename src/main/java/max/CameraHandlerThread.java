/*
 * Background Android looper thread, started as soon as it is constructed, holding the camera
 * preview view it serves.
 */
package max;

import android.os.HandlerThread;

public class CameraHandlerThread extends HandlerThread {

    public CameraPreviewView callback;

    public CameraHandlerThread(CameraPreviewView callback) {
        super("CameraHandlerThread");
        this.callback = callback;
        start();
    }
}
