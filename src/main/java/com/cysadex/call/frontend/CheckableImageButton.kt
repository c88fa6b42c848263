/*
 * Image button that keeps a checked flag and exposes it as the platform state_checked entry in its
 * drawable state, so state-list drawables on the image and background can reflect it. Every click
 * flips the flag before normal click handling runs.
 */
package com.cysadex.call.frontend

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageButton

class CheckableImageButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs), Checkable {
    private var checked: Boolean = false

    companion object {
        val CHECKED_STATE_SET = intArrayOf(
            android.R.attr.state_checked
        )
    }

    /**
     * Explicitly pushes the current state, including state_checked, onto the background drawable.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()

        val drawableState = drawableState
        val background = background
        if (background != null) {
            background.setState(drawableState)
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot, because mergeDrawableStates needs room for the single
        // state_checked entry.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            ImageButton.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    /**
     * Toggling before super means any OnClickListener already sees the new checked value.
     */
    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    /**
     * Skips the redraw when the value is unchanged, so repeated sets of the same value cost
     * nothing.
     */
    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        // The isChecked property assignment routes through setChecked, which refreshes the
        // drawable state.
        isChecked = !checked
    }

    init {
        // Clickable from construction so taps reach performClick and toggle.
        isClickable = true
    }
}
