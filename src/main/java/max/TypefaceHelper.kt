package max

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cysadex.cp.New_Horizon_Communications_1216.R

/** Text and size helpers shared by the screens: dp to pixels, enabled/disabled text colours, spans, typeface. */
object TypefaceHelper {
    @JvmField
    val instance = this

    /** The enabled/disabled text colours. */
    @JvmField
    val textColors = this

    /** [dp] density-independent pixels as whole pixels on this screen. */
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
    ).toInt()

    fun <T> getSpans(text: Spanned, start: Int, end: Int, kind: Class<T>): Array<T> =
        text.getSpans(start, end, kind)

    /** Primary text colour when enabled, the disabled colour otherwise. */
    @JvmStatic
    fun setEnabledState(view: TextView, enabled: Boolean) {
        view.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (enabled) R.color.TEXT_COLOR_PRIMARY else R.color.TEXT_COLOR_DISABLED
            )
        )
    }

    @JvmStatic
    fun setEnabledStyle(view: TextView, enabled: Boolean) = setEnabledState(view, enabled)

    /** Gives the view the app's typeface, keeping its bold/italic style. */
    @JvmStatic
    fun applyTypeface(view: TextView, context: Context) {
        view.setTypeface(Typeface.DEFAULT, view.typeface?.style ?: Typeface.NORMAL)
    }

    @JvmStatic
    fun applyTo(view: TextView, context: Context) = applyTypeface(view, context)
}
