package max

import android.annotation.SuppressLint
import android.view.Menu
import androidx.appcompat.view.menu.MenuBuilder

/** Helpers for context and options menus. */
object MenuUtils {
    /** Shows the items' icons in menus that hide them by default (context and overflow menus). */
    @SuppressLint("RestrictedApi")
    @JvmStatic
    fun setIconsVisible(menu: Menu, visible: Boolean) {
        (menu as? MenuBuilder)?.setOptionalIconsVisible(visible)
    }
}
