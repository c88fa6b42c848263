package max;

import android.graphics.Bitmap;

/**
 * Receives the outcome of a bitmap load, and supplies its source and a validity check for the
 * result.
 */
public interface BitmapCallback {
    void onFailure(int reason);

    void onCancelled();

    ImageCacheManager.BitmapSource getBitmapSource(ImageCache2.Request request);

    boolean isValid(Bitmap bitmap);

    void onLoaded(ImageCache2.Request request, Bitmap bitmap, boolean cached, int mode);
}
