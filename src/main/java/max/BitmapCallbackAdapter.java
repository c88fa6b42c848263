/*
 * Adapts a BitmapCallback to the ImageLoadListener interface. A ready bitmap is forwarded together
 * with its size from AppUtilsKt.getBitmapSize. Failure and progress calls are dropped, and
 * getCachedResult always returns null, so no cached result is ever offered.
 */
package max;

import android.graphics.Bitmap;
import coil.memory.MemoryCache;

public final class BitmapCallbackAdapter implements ImageLoadListener {
    public final BitmapCallback listener;

    @Override
    public ImageCacheManager.BitmapSource getCachedResult(MemoryCache.Key request) {
        return null;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onBitmapReady(MemoryCache.Key request, Bitmap bitmap, boolean isImmediate) {
        this.listener.onLoaded(request, bitmap, isImmediate, AppUtilsKt.getBitmapSize(bitmap));
    }

    @Override
    public void onProgress(int progress) {
    }

    public BitmapCallbackAdapter(BitmapCallback bitmapCallback) {
        this.listener = bitmapCallback;
    }
}
