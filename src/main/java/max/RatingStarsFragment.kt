/*
 * Shows one rating question with a star bar. newInstance stores the question, its number and the
 * response handler in the arguments. onViewCreated reads them back, fills in the question text and
 * passes bar changes to the handler.
 */
package max

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsSeekBar
import androidx.fragment.app.Fragment
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.rating.frontend.RatingFeature

class RatingStarsFragment() : Fragment() {

    companion object {
        private val logger = max.AppLog2(RatingStarsFragment::class.java)

        @JvmStatic
        fun newInstance(question: RatingFeature?, number: Int, handler: RatingResponseHandler?): RatingStarsFragment {
            val bundle = Bundle()
            bundle.putSerializable("QUESTION", question)
            bundle.putInt("QUESTION_NUMBER", number)
            bundle.putSerializable("RATING_HANDLER", handler)

            val fv = RatingStarsFragment()
            fv.arguments = bundle

            return fv
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rating_stars_fragment, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both serializable arguments are cast to non-null types, so a null question or handler
        // passed to newInstance makes these casts throw.
        val question = requireArguments().getSerializable("QUESTION") as RatingFeature
        val number = requireArguments().getInt("QUESTION_NUMBER")
        val handler = requireArguments().getSerializable("RATING_HANDLER") as RatingResponseHandler

        // The question label is a string resource formatted with the question number as its
        // argument.
        ratingStarsQuestionText.text = getString(question.label, number)

        ratingStarsBar.onRatingBarChangeListener = handler
        // The tag attaches the question to the bar itself, so it can be read back from the bar.
        ratingStarsBar.tag = question

        // Runs only on API level 24 exactly. A missing or inaccessible field is logged, and the
        // fragment continues without the change.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
            // Work around an Android 7.0 rating bar bug by changing mTouchProgressOffset
            // through reflection.
            try
            {
                val f = AbsSeekBar::class.java.getDeclaredField("mTouchProgressOffset");
                f.setAccessible(true);
                f.set(ratingStarsBar, 0.49f);

                f.get(ratingStarsBar).toString();
            } catch (e: NoSuchFieldException) {
                logger.errorWithThrowable("Failed to fix Android 7.0 stars bug", e)
            } catch (e: IllegalAccessException) {
                logger.errorWithThrowable("Failed to fix Android 7.0 stars bug", e)
            }
        }
    }
}
/**
 * Each access calls requireView and findViewById anew, so these properties throw before the view
 * exists or after it is destroyed.
 */
private val RatingStarsFragment.ratingStarsQuestionText get() = requireView().findViewById<android.widget.TextView>(R.id.ratingStarsQuestionText)
private val RatingStarsFragment.ratingStarsBar get() = requireView().findViewById<android.widget.RatingBar>(R.id.ratingStarsBar)
