package max

import android.widget.RatingBar
import com.cysadex.global.frontend.MainTab
import com.cysadex.rating.frontend.RatingFeature
import java.io.Serializable

/**
 * Receives the stars chosen on each rating question (the bar's tag is its [RatingFeature]) and
 * records them in the model.
 */
class RatingResponseHandler(val model: RatingModel) : RatingBar.OnRatingBarChangeListener, Serializable {

    /** The features the user is asked about. */
    var items: List<MainTab>
        get() = model.features
        set(value) { model.features = value }

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        when (ratingBar.tag as? RatingFeature) {
            RatingFeature.OVERALL -> model.overallRating = rating
            RatingFeature.CHAT -> model.chatRating = rating
            RatingFeature.CALL -> model.callRating = rating
            RatingFeature.MEETINGS -> model.meetingRating = rating
            RatingFeature.CONTACTS -> model.contactsRating = rating
            null -> return
        }
        RatingModel.LOG.logUserAction("Rated ${ratingBar.tag}: $rating")
    }
}
