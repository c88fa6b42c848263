package max

import android.annotation.SuppressLint
import android.view.Menu
import androidx.appcompat.view.menu.MenuBuilder

/**
 * Shows or hides the icons of the items that an options menu puts in its overflow.
 */
object MenuIcons {
    @SuppressLint("RestrictedApi")
    @JvmStatic
    fun setOptionalIconsVisible(menu: Menu, visible: Boolean) {
        (menu as? MenuBuilder)?.setOptionalIconsVisible(visible)
    }
}
