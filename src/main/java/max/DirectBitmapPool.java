/*
 * Acts as a bitmap pool that keeps nothing: put recycles the bitmap at once, get and getDirty
 * always allocate a new one, and the OrNull lookups always return null, so trimMemory and clear
 * have nothing to release.
 */
package max;

import android.graphics.Bitmap;
import kotlin.jvm.internal.Intrinsics;
import coil.bitmap.BitmapPool;

public final class DirectBitmapPool implements BitmapPool {
    @Override // max.BitmapPool
    public void trimMemory(int level) {
    }

    @Override // max.BitmapPool
    public void put(Bitmap bitmap) {
        // The bitmap cannot be drawn or reused after this, so callers must drop it once it is
        // handed in.
        bitmap.recycle();
    }

    @Override // max.BitmapPool
    public Bitmap get(int width, int height, Bitmap.Config config) {
        Intrinsics.checkNotNullParameter(config, "config");
        // get can delegate to getDirty because nothing is reused, so there are no stale pixels to
        // erase.
        return getDirty(width, height, config);
    }

    @Override // max.BitmapPool
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // Hardware configs are rejected with IllegalArgumentException because a bitmap from this
        // pool must be mutable.
        if (!AppUtilsKt.isHardwareConfig(config)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(width, height, config)");
            return bitmap;
        }
        throw new IllegalArgumentException("Cannot create a mutable hardware bitmap.".toString());
    }

    @Override // max.BitmapPool
    public void clear() {
    }

    // The pool holds no bitmaps, so there is never one to reuse.
    @Override
    public Bitmap getOrNull(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public Bitmap getDirtyOrNull(int width, int height, Bitmap.Config config) {
        return null;
    }
}
