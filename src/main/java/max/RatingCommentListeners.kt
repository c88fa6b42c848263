package max

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.cysadex.rating.frontend.RatingCommentEditText

/** Hides the keyboard once the comment field loses focus. */
object RatingCommentFocusChangeListener : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}

/** The keyboard's Done key ends editing of the comment: the field gives up its focus. */
class RatingCommentEditorActionListener(private val fragment: RatingCommentFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        fragment.view?.requestFocus()
        view.clearFocus()
        return true
    }
}

/** The IME back key ends editing of the comment: the field gives up its focus. */
class RatingCommentImeBackListener(private val fragment: RatingCommentFragment) : ImeBackListener {
    override fun onImeBack(editText: RatingCommentEditText) {
        fragment.view?.requestFocus()
        editText.clearFocus()
    }
}
