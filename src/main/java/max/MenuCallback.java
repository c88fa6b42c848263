package max;

import android.view.MenuItem;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Passes the overflow menu's item clicks and the dismissal of its popup on to the helper's
 * listener, if it has one.
 */
public final class MenuCallback implements MenuBuilder.Callback, PopupWindow.OnDismissListener {
    public final OverflowMenuHelper helper;

    public MenuCallback(OverflowMenuHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        OverflowMenuHelper.Listener listener = helper.listener;
        return listener != null && listener.onMenuItemClick(item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }

    @Override
    public void onDismiss() {
        OverflowMenuHelper.Listener listener = helper.listener;
        if (listener != null) {
            listener.onDismiss(helper);
        }
    }
}
