package max

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.cysadex.contacts.frontend.ContactEditActivity

/**
 * On the last detail row of the edit screen: touching its text field offers a further empty row
 * of the same kind (phone or e-mail). The touch is not consumed, so the field still gets focus.
 */
class DetailTouchListener(
    private val email: Boolean,
    private val activity: ContactEditActivity,
    private val rowLayout: View
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Only once per row: the row stops being the last one when the new row is added.
            view.setOnTouchListener(null)
            if (email) activity.addEmailRow() else activity.addPhoneRow()
        }
        return false
    }
}
