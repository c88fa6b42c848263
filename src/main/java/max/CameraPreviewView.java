/*
 * The camera is opened off the main thread and the views are changed on it: startCamera passes the
 * CameraWrapper from the camera thread's looper to the main looper, where setupCameraPreview puts
 * in a new OverlayView and ViewFinder. borderColor is kept in a field, so a finder built later
 * gets the colour set before it.
 */
package max;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A camera preview with a view finder on top. startCamera opens the camera on its own thread and
 * shows the preview on the main thread; frames go to onPreviewFrame of the subclass.
 */
public abstract class CameraPreviewView extends FrameLayout implements Camera.PreviewCallback {
    public CameraWrapper cameraWrapper;
    public OverlayView previewView;
    public View viewFinderView;
    public Rect framingRectInPreview;
    public CameraHandlerThread cameraHandlerThread;
    public int borderColor = android.graphics.Color.GREEN;

    public CameraPreviewView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void startCamera() {
        // The thread is made on the first call and reused by every later one.
        if (cameraHandlerThread == null) {
            cameraHandlerThread = new CameraHandlerThread(this);
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Handler(cameraHandlerThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Null when no camera can be opened; setupCameraPreview then returns without
                // touching the views.
                final CameraWrapper wrapper = CameraWrapper.open();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupCameraPreview(wrapper);
                    }
                });
            }
        });
    }

    public void setupCameraPreview(CameraWrapper wrapper) {
        // Stored before the null check, so a failed open clears the earlier wrapper.
        cameraWrapper = wrapper;
        if (wrapper == null) {
            return;
        }
        // Removing the old children first keeps repeated calls from stacking previews, and the old
        // framing rect is dropped with them.
        removeAllViews();
        framingRectInPreview = null;
        previewView = new OverlayView(getContext(), wrapper, this);
        addView(previewView);
        ViewFinder viewFinder = new ViewFinder(getContext());
        viewFinder.setBorderColor(borderColor);
        viewFinderView = viewFinder;
        addView(viewFinderView);
    }

    public OverlayView getPreview() {
        return previewView;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        if (viewFinderView instanceof ViewFinder) {
            ((ViewFinder) viewFinderView).setBorderColor(color);
        }
    }

    /** Quarter turns between the camera's frames and the display. */
    public int getRotationCount() {
        // Integer division, so an orientation of 270 gives 3; before any preview exists it is 0.
        return previewView == null ? 0 : previewView.getDisplayOrientation() / 90;
    }
}
