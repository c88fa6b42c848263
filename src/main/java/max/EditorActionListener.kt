package max

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.frontend.RecipientsBarFragment
import com.cysadex.login.frontend.OtpLoginActivity

/** The keyboard's action key on a text field: what it does depends on the screen that set it. */
class EditorActionListener private constructor(
    private val onAction: (actionId: Int, event: KeyEvent?) -> Boolean
) : TextView.OnEditorActionListener {

    /**
     * The done, next or enter key in the recipients box turns the typed text into recipients.
     * Other editor actions are left to the text view.
     */
    constructor(fragment: RecipientsBarFragment) : this({ actionId, event ->
        val enterPressed = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || enterPressed) {
            fragment.processPendingText()
            true
        } else {
            false
        }
    })

    /** The action key on the number field of the OTP login does what the send button does. */
    constructor(activity: OtpLoginActivity) : this({ _, event ->
        // A key event fires on both down and up; only the up acts.
        if (event != null && event.action != KeyEvent.ACTION_UP) {
            true
        } else {
            activity.findViewById<MaterialButton>(R.id.sendValidationSmsButton).performClick()
        }
    })

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean = onAction(actionId, event)
}
