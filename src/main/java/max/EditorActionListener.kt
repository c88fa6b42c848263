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
