package max

import android.content.Context
import android.util.TypedValue
import com.google.android.material.color.MaterialColors
import com.google.android.material.resources.MaterialAttributes

/** Theme attribute look-ups under the names the app calls; Material's resolvers do the work. */
object ThemeAttrs {
    /** The attribute's value in the context's theme, or null when the theme does not set it. */
    @JvmStatic
    fun getAttrValue(context: Context, attrResId: Int): TypedValue? =
        MaterialAttributes.resolve(context, attrResId)

    /** The attribute as a color; throws naming [component] when the theme does not set it. */
    @JvmStatic
    fun getAttrColor(context: Context, attrResId: Int, component: String?): Int =
        MaterialColors.getColor(context, attrResId, component)

    @JvmStatic
    fun resolveBoolean(context: Context, attrResId: Int, defaultValue: Boolean): Boolean =
        MaterialAttributes.resolveBoolean(context, attrResId, defaultValue)

    /** The attribute's resource data; throws naming [component] when the theme does not set it. */
    @JvmStatic
    fun resolveOrThrow(context: Context, attrResId: Int, component: String): Int =
        MaterialAttributes.resolveOrThrow(context, attrResId, component)
}
