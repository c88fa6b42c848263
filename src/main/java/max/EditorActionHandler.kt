package max

import android.view.KeyEvent
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R

/** The keyboard's action key on the code field submits the code, as the continue button does. */
class EditorActionHandler(private val activity: EnterValidationCodeActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // A key event fires on both down and up; only the up acts.
        if (event != null && event.action != KeyEvent.ACTION_UP) {
            return true
        }
        return activity.findViewById<MaterialButton>(R.id.continueButton).performClick()
    }
}
