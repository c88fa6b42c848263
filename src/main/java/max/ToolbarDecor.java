/*
 * Operations a toolbar-like decor offers a window: showing, hiding and querying its overflow menu,
 * collapsing expanded action views, and setting the menu, title, visibility and window callback.
 */
package max;

import android.view.Menu;
import android.view.Window;

public interface ToolbarDecor {
    void collapseActionView();

    boolean canShowOverflowMenu();

    void dismissPopupMenus();

    boolean hasExpandedActionView();

    boolean hideOverflowMenu();

    boolean isOverflowMenuShowing();

    void setMenu(Menu menu, androidx.appcompat.view.menu.MenuPresenter.Callback callback);

    void setVisibility(int visibility);

    void setWindowCallback(Window.Callback windowCallback);

    void setWindowTitle(CharSequence title);

    boolean showOverflowMenu();
}
