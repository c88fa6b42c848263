package max

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Row listener of the scheduled meetings list: touches keep the view's own pressed feedback, and a
 * click opens the row's context menu (the row is registered for it).
 */
class TouchFeedbackListener : View.OnTouchListener, View.OnClickListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = false

    override fun onClick(view: View) {
        view.showContextMenu()
    }
}
