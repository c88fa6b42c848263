package max

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.widget.MultiAutoCompleteTextView

/**
 * Splits the recipients typed in a contacts entry box at spaces: the completion works on the word
 * at the cursor, and a chosen completion is followed by a space.
 */
class SpaceTokenizer : MultiAutoCompleteTextView.Tokenizer {

    override fun findTokenStart(text: CharSequence, cursor: Int): Int {
        var i = cursor
        while (i > 0 && text[i - 1] != ' ') {
            i--
        }
        return i
    }

    override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
        var i = cursor
        while (i < text.length) {
            if (text[i] == ' ') return i
            i++
        }
        return text.length
    }

    override fun terminateToken(text: CharSequence): CharSequence {
        if (text.isNotEmpty() && text[text.length - 1] == ' ') return text
        if (text is Spanned) {
            val terminated = SpannableString("$text ")
            TextUtils.copySpansFrom(text, 0, text.length, Any::class.java, terminated, 0)
            return terminated
        }
        return "$text "
    }
}
