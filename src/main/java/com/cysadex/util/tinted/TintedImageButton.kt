/*
 * Tints the button with the brand color while enabledState is true and with the disabled color
 * otherwise. setEnabled updates that state and re-tints at once, while colorRes changes the state
 * without re-tinting until applyTint next runs.
 */
package com.cysadex.util.tinted

import android.content.Context
import android.util.AttributeSet

import com.cysadex.cp.New_Horizon_Communications_1216.R

class TintedImageButton(
    context: Context,
    set: AttributeSet?
) : TintedImageView(context, set) {

    private var enabledState = isEnabled

    init {
        applyTint()
    }

    /** Whether the brand tint is shown, set apart from whether the button is clickable. */
    var colorRes: Boolean
        get() = enabledState
        set(value) { enabledState = value }

    override fun applyTint() {
        setTintColor(if (enabledState) R.color.BRAND_ICON_TINT else R.color.disabled)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        enabledState = enabled
        applyTint()
    }

}
