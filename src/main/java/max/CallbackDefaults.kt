/*
 * Supplies do-nothing defaults for image-loading callbacks, so subclasses override only the hooks
 * they need; source is null unless overridden.
 */
package max

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import coil.request.ErrorResult
import coil.request.SuccessResult

abstract class CallbackDefaults {
    open val source: DrawableCallbacks?
        get() = null
    open fun onReset() = Unit
    open suspend fun onBindResult(result: ErrorResult) = Unit
    open suspend fun onEvent(event: SuccessResult) = Unit
    open fun onImageReady(image: Drawable, bitmap: Bitmap) = Unit
}
