package max

import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import coil.size.Scale
import com.cysadex.cp.New_Horizon_Communications_1216.R

val emptyStringCache = z21(ArrayList<String>(20).toTypedArray(), null)

internal fun mimeTypeFromUrl(map: MimeTypeMap, url: String?): String? {
    // For example, "a/b.png?x=1#y" gives "png". A last segment without a dot gives "". A null or
    // blank url returns null.
    val extension = url
        ?.takeIf { it.isNotBlank() }
        ?.substringBefore('#')
        ?.substringBefore('?')
        ?.substringAfterLast('/')
        ?.substringAfterLast('.', missingDelimiterValue = "")
        ?: return null
    return map.getMimeTypeFromExtension(extension)
}

/**
 * Return the [f14] attached to the current view.
 */
fun View.requestManagerOf(): f14 {
    // Fast path: get the attached request manager.
    var requestManager = getTag(R.id.coil_request_manager) as? f14

    if (requestManager == null) {
        // Locking on the view means concurrent callers share one manager per view rather than
        // attaching two.
        synchronized(this) {
            // Slow path: double-check if there is an attached request manager using a lock.
            requestManager = getTag(R.id.coil_request_manager) as? f14

            if (requestManager == null) {
                // Create and attach a new request manager.
                requestManager = f14()
                addOnAttachStateChangeListener(requestManager)
                setTag(R.id.coil_request_manager, requestManager)
            }
        }
    }

    // Non-null here: it was either read from the tag or created inside the lock.
    return requestManager!!
}

/**
 * Return the [Scale] used by this view.
 */
fun ImageView.contentScaleOf(): Scale {
    return when (scaleType) {
        // These scale types keep the whole image inside the bounds, so they map to FIT. All others
        // map to FILL.
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END,
        ImageView.ScaleType.CENTER_INSIDE -> Scale.FIT
        else -> Scale.FILL
    }
}

fun Drawable.isVectorDrawable(): Boolean {
    return this is VectorDrawableCompat || this is VectorDrawable
}

fun on3.ensureRequestManager(metadata: wa1.a) {
    (c() as? c14)?.b()?.requestManagerOf()
}
