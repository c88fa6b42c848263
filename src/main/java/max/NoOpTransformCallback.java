/*
 * A TransformCallback that ignores every event and offers no cached entry, since onRequest returns
 * null. It is shared through the INSTANCE singleton.
 */
package max;

import android.graphics.Bitmap;
import coil.memory.MemoryCache;

public final class NoOpTransformCallback implements TransformCallback {

    public static final NoOpTransformCallback INSTANCE = new NoOpTransformCallback();

    @Override
    public void onStart(int totalCount) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public BitmapCache.Entry onRequest(MemoryCache.Key request) {
        return null;
    }

    @Override
    public void onResult(MemoryCache.Key request, Bitmap result, boolean update) {
    }
}
