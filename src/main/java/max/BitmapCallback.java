/*
 * Contract for a bitmap load keyed by a memory-cache key: it supplies the bitmap source, checks
 * bitmaps and receives the loaded, failed or cancelled outcome.
 */
package max;

import android.graphics.Bitmap;
import coil.memory.MemoryCache;

public interface BitmapCallback {
    void onFailure(int reason);

    void onCancelled();

    ImageCacheManager.BitmapSource getBitmapSource(MemoryCache.Key request);

    boolean isValid(Bitmap bitmap);

    void onLoaded(MemoryCache.Key request, Bitmap bitmap, boolean cached, int mode);
}
