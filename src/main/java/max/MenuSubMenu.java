/*
 * Combines the support-library Menu and the platform SubMenu into one type.
 */
package max;

import androidx.core.internal.view.SupportMenu;

import android.view.SubMenu;

public interface MenuSubMenu extends SupportMenu, SubMenu {
}
