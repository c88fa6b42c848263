package max

import com.cysadex.global.frontend.MainTab
import java.io.Serializable

/**
 * The answers given on the rating screen: a rating for each question answered (null while
 * unanswered) and the comment, with the features the user was asked about.
 */
class RatingModel : Serializable {
    @JvmField var features: List<MainTab> = emptyList()
    @JvmField var overallRating: Float? = null
    @JvmField var chatRating: Float? = null
    @JvmField var callRating: Float? = null
    @JvmField var meetingRating: Float? = null
    @JvmField var contactsRating: Float? = null
    @JvmField var feedbackComments: String? = null

    companion object {
        @JvmField
        val LOG = AppLog2(RatingModel::class.java)
    }
}
