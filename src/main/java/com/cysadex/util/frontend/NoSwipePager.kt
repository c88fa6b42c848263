package com.cysadex.util.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoSwipePager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Only touch handling checks this flag, so setCurrentItem still changes pages while swiping is
     * off.
     */
    var pagingEnabled = true

    // Touch events are ignored while paging is disabled, so the pages can't be swiped
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }
    }

    /**
     * Returning false declines the gesture, so the pager never starts a drag.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }
}
