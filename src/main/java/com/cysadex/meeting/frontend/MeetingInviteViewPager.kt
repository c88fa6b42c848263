/*
 * Acts as a ViewPager whose paging can be switched off at runtime. With pagingEnabled false, it
 * ignores touch interception, touch events and scrollTo, so the current page stays fixed. With the
 * default true, it behaves exactly like the base class.
 */
package com.cysadex.meeting.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MeetingInviteViewPager(context: Context, attrs: AttributeSet): ViewPager(context, attrs) {

    var pagingEnabled = true

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(e)
        } else {
            return false
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (pagingEnabled) {
            return super.onTouchEvent(e)
        } else {
            return false
        }
    }

    /**
     * Programmatic scrolls are dropped too while paging is disabled, not only swipes.
     */
    override fun scrollTo(x: Int, y: Int) {
        if (pagingEnabled) {
            super.scrollTo(x, y)
        }
    }
}
