package max

import com.cysadex.rating.frontend.RatingCommentEditText

/** Told when the IME back key is released in a [RatingCommentEditText]. */
fun interface ImeBackListener {
    fun onImeBack(editText: RatingCommentEditText)
}
