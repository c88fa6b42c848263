package com.cysadex.call.frontend

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatButton

/**
 * Checkable button that flips its checked state on every click and pushes that state to its
 * background and compound drawables.
 */
class TwoStateButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs), Checkable {
    /** The checked state: for the hold button, whether the call is held. */
    @JvmField var held: Boolean = false
    private var postClickAction: () -> Unit = {}

    init {
        // Make the button clickable
        isClickable = true
    }

    /**
     * This method is overridden so that the state of all the drawables in
     * this view is the same as the state of this view - it is invoked every
     * time the view changes state in a way that affects its background or
     * text colour.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val drawableState = drawableState
        for (drawable in this.compoundDrawables) {
            // Compound drawable slots that are unset are null and are skipped.
            drawable?.state = drawableState
        }
        val background = background
        if (background != null) {
            background.state = drawableState
        }
    }

    override fun isChecked() = held

    /**
     * Adds the CHECKED_STATE_SET to the drawable states if the button is checked.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The extra slot reserves room for state_checked, which mergeDrawableStates writes into
        // the same array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        if (held) {
            View.mergeDrawableStates(drawableState, TwoStateButton.CHECKED_STATE_SET)
        }

        return drawableState
    }

    override fun performClick(): Boolean {
        // Toggled before the click listeners run, so they see the new state. postClickAction runs
        // after them.
        toggle()
        val handled = super.performClick()
        postClickAction()
        return handled
    }

    override fun setChecked(checked: Boolean) {
        // The drawables are refreshed only on a real change.
        if (this.held != checked) {
            this.held = checked
            refreshDrawableState()
        }
    }

    /**
     * Set a callback that will be called immediately after the button "click" is performed.
     *
     * @param callback The lambda to be called after the click is performed
     */
    fun setOnPostButtonClicked(callback: () -> Unit) {
        postClickAction = callback
    }

    override fun toggle() {
        setChecked(!held)
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
