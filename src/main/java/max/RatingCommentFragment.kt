/*
 * Shows one rating question with a comment box: the question text is filled from the
 * QUESTION_NUMBER argument, and the box becomes a plain text field with a Done action and focus,
 * editor-action and IME-back listeners.
 */
package max

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.rating.frontend.RatingCommentEditText

class RatingCommentFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.rating_comment_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if no arguments were set; getInt gives 0 when the key is absent.
        val questionNumber = requireArguments().getInt(QUESTION_NUMBER)
        // this.view is the layout returned by onCreateView, and each !! throws if the id is not in
        // it.
        this.view?.findViewById<TextView>(R.id.ratingCommentQuestionText)!!.text =
            getString(R.string.rating_comments_question, questionNumber)

        this.view?.findViewById<RatingCommentEditText>(R.id.ratingCommentTextBox)!!.imeOptions =
            EditorInfo.IME_ACTION_DONE

        // setRawInputType sets the input class without changing the view's key listener or
        // display.
        this.view?.findViewById<RatingCommentEditText>(R.id.ratingCommentTextBox)!!.setRawInputType(InputType.TYPE_CLASS_TEXT)

        this.view?.findViewById<RatingCommentEditText>(R.id.ratingCommentTextBox)!!
            .onFocusChangeListener = RatingCommentFocusChangeListener

        this.view?.findViewById<RatingCommentEditText>(R.id.ratingCommentTextBox)!!
            .setOnEditorActionListener(RatingCommentEditorActionListener(this))

        this.view?.findViewById<RatingCommentEditText>(R.id.ratingCommentTextBox)!!
            .setOnEditTextImeBackListener(RatingCommentImeBackListener(this))
    }

    companion object {
        const val QUESTION_NUMBER = "QUESTION_NUMBER"

        val DEFAULT_QUESTION = 0
    }
}
