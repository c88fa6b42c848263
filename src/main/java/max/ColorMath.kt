package max

import androidx.core.graphics.ColorUtils

/** Color helpers under the names the app calls; the work is done by AndroidX ColorUtils. */
object ColorMath {
    /** Per-thread scratch array for the XYZ conversion in AppUtils.isLightColor. */
    @JvmField
    val TEMP_ARRAY = ThreadLocal<DoubleArray>()

    /** [color] with its alpha replaced by [alpha] (0..255). */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)

    /** Same as [withAlpha]; the shadow colors call it by this name. */
    @JvmStatic
    fun e(color: Int, alpha: Int): Int = withAlpha(color, alpha)

    /** [foreground] composited over [background]. */
    @JvmStatic
    fun compositeOver(foreground: Int, background: Int): Int =
        ColorUtils.compositeColors(foreground, background)
}
