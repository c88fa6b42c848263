@file:JvmName("ImageViewExtensions")

package max

import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView
import com.cysadex.cp.New_Horizon_Communications_1216.R

/** Kotlin callers' extension forms of the [ImageViewExtKt] helpers. */
fun FrameLayout.setCircleBackgroundWithDefault(isCircle: Boolean, drawableId: Int = R.drawable.circle_image_background) =
    ImageViewExtKt.setCircleBackground(this, isCircle, drawableId)

fun ImageView.loadResourceImage(id: Int) = ImageViewExtKt.loadResourceImage(this, id)

/** Loads [bitmap] cached under [contactId]; [callback] hears whether it loaded. */
fun ImageView.loadBitmapImage(bitmap: Bitmap?, contactId: String?, placeholder: Int?, callback: ((Boolean) -> Any?)?) =
    ImageViewExtKt.loadBitmapWithKey(this, bitmap, contactId, placeholder, callback?.let { cb -> { loaded: Boolean -> cb(loaded); Unit } })

fun FrameLayout.setCircleBackground(isCircle: Boolean, drawableId: Int = R.drawable.circle_image_background) =
    ImageViewExtKt.setCircleBackground(this, isCircle, drawableId)

/** Loads [bitmap] cached under [contactId], with the group or single placeholder; [callback] hears whether it loaded. */
fun ImageView.loadBitmap(bitmap: Bitmap?, contactId: String?, isGroup: Boolean = false, callback: ((Boolean) -> Unit)? = null) =
    ImageViewExtKt.loadBitmapWithKey(this, bitmap, contactId, EnumMappings.getPlaceholderDrawable(if (isGroup) 2 else 1), callback)
