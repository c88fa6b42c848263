package max;

import android.graphics.Bitmap;

/**
 * Holds the listener that a loaded bitmap goes to; ActionRunnable delivers the bitmap to it on
 * the main thread.
 */
public final class BitmapLoader {
    public interface Listener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public final Listener listener;

    public BitmapLoader(Listener listener) {
        this.listener = listener;
    }
}
