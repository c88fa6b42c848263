package com.cysadex.opensource.common.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A fast-scroll strip beside a RecyclerView: touching or dragging it scrolls the list to the
 * position matching the touch height, and shows the initial of that position in a bubble when
 * the adapter is a [SectionTextProvider].
 */
class RecyclerViewFastScroller @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Gives the section initial of the item at a position for the bubble. */
    interface SectionTextProvider {
        fun getInitial(position: Int): String
    }

    /** Told when a drag on the strip starts and ends. */
    interface OnFastScrollListener {
        fun onFastScrollStarted()
        fun onFastScrollStopped()
    }

    private val bubble = TextView(context).apply { visibility = GONE }
    private var recyclerView: RecyclerView? = null
    private var listener: OnFastScrollListener? = null
    private var fastScrollerVisible = false

    init {
        addView(bubble, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun setFastScrollListener(listener: OnFastScrollListener?) {
        this.listener = listener
    }

    fun setFastScrollerVisible(visible: Boolean) {
        fastScrollerVisible = visible
        visibility = if (visible) VISIBLE else GONE
    }

    /** Lets go of the list and the listener when the hosting screen goes away. */
    fun destroy() {
        recyclerView = null
        listener = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val list = recyclerView
        if (list == null || !fastScrollerVisible) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                listener?.onFastScrollStarted()
                scrollListTo(list, event.y)
            }
            MotionEvent.ACTION_MOVE -> scrollListTo(list, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                bubble.visibility = GONE
                listener?.onFastScrollStopped()
            }
            else -> return super.onTouchEvent(event)
        }
        return true
    }

    private fun scrollListTo(list: RecyclerView, y: Float) {
        val adapter = list.adapter ?: return
        val count = adapter.itemCount
        if (count == 0 || height == 0) return
        val position = ((y / height).coerceIn(0f, 1f) * (count - 1)).toInt()
        list.scrollToPosition(position)
        val provider = adapter as? SectionTextProvider ?: return
        bubble.text = provider.getInitial(position)
        bubble.translationY = y.coerceIn(0f, (height - bubble.height).coerceAtLeast(0).toFloat())
        bubble.visibility = VISIBLE
    }
}
