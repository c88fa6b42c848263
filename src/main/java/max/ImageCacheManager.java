/*
 * Groups a Coil memory cache, a bitmap pool and two app-specific helpers behind one
 * ClearableCache. clear empties the memory cache and then calls onCancelled on the callback stored
 * as diskCache. BitmapSource describes an object that may hold a bitmap and can report whether it
 * does.
 */
package max;

import android.graphics.Bitmap;
import coil.bitmap.BitmapPool;
import coil.memory.MemoryCache;

public final class ImageCacheManager implements ClearableCache {
    public final MemoryCache memoryCache;
    public final BitmapCallback diskCache;
    public final BitmapLoader loader;
    public final BitmapPool decoder;

    public ImageCacheManager(MemoryCache memoryCache, BitmapCallback diskCache,
            BitmapLoader loader, BitmapPool decoder) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        this.loader = loader;
        this.decoder = decoder;
    }

    public interface BitmapSource {
        boolean hasBitmap();
        Bitmap getBitmap();
    }

    @Override
    public void clear() {
        memoryCache.clear();
        diskCache.onCancelled();
    }
}
