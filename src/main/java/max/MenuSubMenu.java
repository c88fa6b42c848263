package max;

import android.view.SubMenu;

/**
 * Joins ExtendedMenu and SubMenu into one type and adds no members.
 */
public interface MenuSubMenu extends ExtendedMenu, SubMenu {
}
