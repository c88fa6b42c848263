package max

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The features that the what's new screen presents, each for the app version that brought it.
 * An entry shows only in that version and only where the class of service and branding offer it
 * ([available]). No feature is listed for this build, so the screen is never due.
 */
enum class WhatsNewFeature(
    @JvmField val appVersion: Version,
    @DrawableRes val iconResId: Int,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int,
    private val available: (CosSettings, BrandingUtils) -> Boolean
) {
    ;

    /** The description, naming the product where the text has a place for it. */
    fun description(context: Context, branding: BrandingUtils): String =
        context.getString(descriptionResId, branding.getProductName())

    fun matchesSettings(cos: CosSettings, branding: BrandingUtils): Boolean = available(cos, branding)
}
