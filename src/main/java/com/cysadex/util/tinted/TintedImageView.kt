package com.cysadex.util.tinted

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.cysadex.cp.New_Horizon_Communications_1216.R

/* Image view that tints its image with a colour resource whenever the image is set.
 * */
open class TintedImageView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet?,
    defStyle : Int = 0) : AppCompatImageView(context, set, defStyle) {

    /**
     * Runs inside the constructor, before a subclass's own properties are initialised, yet it
     * calls the overridable applyTint.
     */
    init {
        applyTint()
    }

    /* Default behaviour, can be overridden */
    open fun applyTint() {
        setTintColor(R.color.BRAND_ICON_TINT)
    }

    override fun setImageResource(id: Int) {
        /* Upstream setter */
        super.setImageResource(id)

        // The tint is reapplied after every image change, so the subclass's current choice is
        // kept.
        applyTint()
    }

    /**
     * id is a colour resource, not a colour value. SRC_IN keeps the image's alpha and paints it
     * entirely in that colour.
     */
    fun setTintColor(id: Int) {
        setColorFilter(
            ContextCompat.getColor(context, id),
            PorterDuff.Mode.SRC_IN
        )
    }

}
