<<<<<<< ours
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
||||||| base
=======
package max

import android.view.KeyEvent
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.login.frontend.OtpLoginActivity

/** The keyboard's action key on the number field of the OTP login does what the send button does. */
class EditorActionListener(private val activity: OtpLoginActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // A key event fires on both down and up; only the up acts.
        if (event != null && event.action != KeyEvent.ACTION_UP) {
            return true
        }
        return activity.findViewById<MaterialButton>(R.id.sendValidationSmsButton).performClick()
    }
}
>>>>>>> theirs
