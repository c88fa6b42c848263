package max

import android.view.MotionEvent
import android.view.View

/**
 * Drags a view so that the finger stays [offsetX], [offsetY] from its top-left corner. Each move
 * past the threshold updates [x], [y] and asks [releasable] to move the view there; when the drag
 * ends, [listener] gets the final position.
 */
abstract class DragHelper(
    private val offsetX: Float,
    private val offsetY: Float,
    private val releasable: Releasable,
    private val listener: FloatPairListener
) : OverlayTouchInterceptor {
    override var x = 0f
    override var y = 0f
    private var tracking = false
    private var moved = false
    private var downX = 0f
    private var downY = 0f

    /** Whether the touch has moved far enough from where it went down to count as a drag. */
    abstract fun isBeyondDragThreshold(event: MotionEvent, handleX: Float, handleY: Float): Boolean

    override fun onDrag(view: View, rawX: Float, rawY: Float) {
        tracking = true
        moved = false
        downX = rawX
        downY = rawY
        x = rawX - offsetX
        y = rawY - offsetY
    }

    override fun isDragging(): Boolean = tracking

    override fun intercept(event: MotionEvent): Boolean {
        if (!moved && !isBeyondDragThreshold(event, downX, downY)) {
            return false
        }
        moved = true
        x = event.rawX - offsetX
        y = event.rawY - offsetY
        releasable.release()
        return true
    }

    override fun onTouch(event: MotionEvent) {
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (moved) {
                listener.onValuesChanged(x, y)
            }
            tracking = false
        }
    }

    override fun isClickConsumed(): Boolean = moved

    override fun reset() {
        tracking = false
        moved = false
    }
}
