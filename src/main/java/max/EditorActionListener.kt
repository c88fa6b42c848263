package max

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.cysadex.im.frontend.RecipientsBarFragment

/**
 * The keyboard's done, next or enter key in the recipients box turns the typed text into
 * recipients. Other editor actions are left to the text view.
 */
class EditorActionListener(private val fragment: RecipientsBarFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val enterPressed = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || enterPressed) {
            fragment.processPendingText()
            return true
        }
        return false
    }
}
