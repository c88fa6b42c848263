package max

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.meeting.frontend.DialOutActivity

/** The keyboard's action key on a screen's text field: it does what the screen's button does. */
class EditorActionHandler private constructor(
    private val onAction: (view: TextView, actionId: Int, event: KeyEvent?) -> Boolean
) : TextView.OnEditorActionListener {

    /** The action key on the code field submits the code, as the continue button does. */
    constructor(activity: EnterValidationCodeActivity) : this({ _, _, event ->
        // A key event fires on both down and up; only the up acts.
        if (event != null && event.action != KeyEvent.ACTION_UP) {
            true
        } else {
            activity.findViewById<MaterialButton>(R.id.continueButton).performClick()
        }
    })

    /**
     * The done action on the display name field dials out, as the dial-out button would, while
     * that button is enabled.
     */
    constructor(activity: DialOutActivity) : this({ view, actionId, _ ->
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            false
        } else {
            if (activity.findViewById<android.view.View>(R.id.dial_out_button).isEnabled) {
                activity.onDialOutClicked(view)
            }
            true
        }
    })

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean = onAction(view, actionId, event)
}
