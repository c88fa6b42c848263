/*
 * A singleton BitmapCallback that reports every bitmap as invalid, supplies no bitmap source, and
 * ignores load, failure and cancel events; onLoaded still requires a non-null bitmap.
 */
package max;

import android.graphics.Bitmap;
import coil.memory.MemoryCache;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpListener implements BitmapCallback {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public boolean isValid(Bitmap bitmap) {
        return false;
    }

    @Override
    public ImageCacheManager.BitmapSource getBitmapSource(MemoryCache.Key request) {
        return null;
    }

    @Override
    public void onLoaded(MemoryCache.Key request, Bitmap bitmap, boolean flag, int value) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
    }

    @Override
    public void onFailure(int value) {
    }

    @Override
    public void onCancelled() {
    }
}
