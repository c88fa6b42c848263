package max;

import android.graphics.Bitmap;
import kotlin.coroutines.Continuation;
import coil.bitmap.BitmapPool;

public interface BitmapProcessor {
    String getId();

    /**
     * The resulting Bitmap is delivered through the continuation parameter.
     */
    Object process(BitmapPool bitmapPool, Bitmap bitmap, ParcelableBase parcelableBase, Continuation<? super Bitmap> continuation);
}
