package max

import android.view.MotionEvent
import android.view.View

/**
 * Follows a touch on a draggable view: where the view should move to ([x], [y]) and whether the
 * gesture was a drag rather than a tap.
 */
interface OverlayTouchInterceptor {
    val x: Float
    val y: Float

    /** Starts following a touch that went down at the given screen position. */
    fun onDrag(view: View, rawX: Float, rawY: Float)

    fun isDragging(): Boolean

    /** Takes a move event once it counts as a drag; returns whether it was taken. */
    fun intercept(event: MotionEvent): Boolean

    /** Handles a move not taken by [intercept], or the end of the touch. */
    fun onTouch(event: MotionEvent)

    /** True when the touch became a drag, so its release is not a click. */
    fun isClickConsumed(): Boolean

    fun reset()
}
