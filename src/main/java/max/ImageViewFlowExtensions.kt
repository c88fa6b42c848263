@file:JvmName("ImageViewFlowExtensions")

package max

import android.widget.ImageView

/** Shows the picture of contact [id] as it loads, with the presence badge when [withBadge]. */
fun ImageView.loadImageFromFlow(id: String?, withBadge: Boolean): Unit = ImageViewExtKt.loadImageFromFlow(this, id, withBadge)
