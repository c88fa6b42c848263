package max

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.RatingBar
import com.cysadex.call.frontend.CallRatingActivity

/** Describes the rating bar to screen readers as the chosen stars and what they mean. */
class RatingBarAccessibilityDelegate(private val activity: CallRatingActivity) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val ratingBar = host as RatingBar
        info.contentDescription = activity.formatRatingLabel(ratingBar.rating.toInt(), ratingBar.numStars)
    }
}
