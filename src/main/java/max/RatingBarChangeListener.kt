package max

import android.widget.RatingBar
import com.cysadex.call.frontend.CallRatingActivity

/** Keeps the rating bar's spoken label in step with the stars chosen, and reads it out. */
class RatingBarChangeListener(private val activity: CallRatingActivity) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        val label = activity.formatRatingLabel(rating.toInt(), ratingBar.numStars)
        ratingBar.contentDescription = label
        if (fromUser) {
            ratingBar.announceForAccessibility(label)
        }
    }
}
