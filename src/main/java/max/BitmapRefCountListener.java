/*
 * On a successful image load, takes the result drawable and, only when it is a BitmapDrawable
 * holding a non-null bitmap, marks that bitmap as not valid in the injected reference counter; any
 * other drawable, or a null bitmap, passes through untouched.
 */
package max;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import coil.bitmap.BitmapReferenceCounter;
import coil.request.SuccessResult;

public final class BitmapRefCountListener extends CallbackDefaults {
    /**
     * Counter supplied by the caller; this listener only ever calls setValid(bitmap, false) on it.
     */
    public final BitmapReferenceCounter referenceCounter;

    public BitmapRefCountListener(BitmapReferenceCounter referenceCounter) {
        super();
        Intrinsics.checkNotNullParameter(referenceCounter, "referenceCounter");
        this.referenceCounter = referenceCounter;
    }

    /**
     * Completes without suspending by returning Unit.INSTANCE directly; the continuation is never
     * used.
     */
    @Override // max.CallbackDefaults
    public Object onEvent(SuccessResult successResult, Continuation<? super Unit> continuation) {
        BitmapDrawable drawable;
        BitmapReferenceCounter counter = this.referenceCounter;
        Drawable value = successResult.getDrawable();
        Bitmap bitmap = null;
        if (value instanceof BitmapDrawable) {
            drawable = (BitmapDrawable) value;
        } else {
            drawable = null;
        }
        if (drawable != null) {
            bitmap = drawable.getBitmap();
        }
        if (bitmap != null) {
            counter.setValid(bitmap, false);
        }
        return Unit.INSTANCE;
    }
}
