/*
 * A suspending bitmap transform, named by getId, that may draw bitmaps from a Coil BitmapPool.
 */
package max;

import android.graphics.Bitmap;
import kotlin.coroutines.Continuation;
import coil.bitmap.BitmapPool;
import coil.size.Size;

public interface BitmapProcessor {
    String getId();

    Object process(BitmapPool bitmapPool, Bitmap bitmap, Size parcelableBase, Continuation<? super Bitmap> continuation);
}
