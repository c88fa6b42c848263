package com.cysadex.common.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Custom [SwipeRefreshLayout] that disables horizontal swipes - useful if the refresh layout is
 * within another layout that also responds to horizontal swipes.
 */
class HorizontallyDisabledSwipeRefresh(context: Context, attrs: AttributeSet?) :
        SwipeRefreshLayout(context, attrs) {

    /**
     * The distance in pixels a touch may travel before it counts as a drag.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var lastTouchX: Float = 0.toFloat()

    /**
     * Intercepts touch events on ACTION_DOWN and ACTION_MOVE and disables the interception of
     * the event if a horizontal swipe is detected.  This allows the event to propagate to the
     * underlying layout.
     *
     * @param event the event that was intercepted
     *
     * @return whether the event was consumed or not.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                // The X value is read from a copy that is recycled straight away. It is the only
                // place lastTouchX is set.
                val eventCopy = MotionEvent.obtain(event)
                lastTouchX = eventCopy.getX()
                eventCopy.recycle()
            }
            // Drift is measured from the ACTION_DOWN point, not from the previous move.
            MotionEvent.ACTION_MOVE ->

                // If a horizontal swipe is detected, allow the event to propagate to the underlying
                // layout.
                if (Math.abs(event.getX() - lastTouchX) > touchSlop) {
                    return false
                }
        }
        // Other actions, and moves within the slop, fall through to SwipeRefreshLayout's own pull
        // detection.
        return super.onInterceptTouchEvent(event)
    }
}
