/*
 * Sets up an appcompat popup menu tied to an anchor view. The constructor creates the menu, wraps
 * it in a popup helper for that anchor, and gives both of them a MenuCallback over this helper:
 * one as the menu callback and one as the dismiss listener. Listener is a public, mutable field
 * with no default value, so it stays null until a caller sets it.
 */
package max;

import android.content.Context;
import android.view.View;

import us.zoom.androidlib.R;

public class OverflowMenuHelper {

    /**
     * Told of the menu's item clicks (true when handled) and of its popup closing; both do nothing
     * unless overridden.
     */
    public interface Listener {
        default boolean onMenuItemClick(android.view.MenuItem item) {
            return false;
        }

        default void onDismiss(OverflowMenuHelper helper) {
        }
    }

    public final Context context;
    public final View anchor;
    public final androidx.appcompat.view.menu.MenuBuilder menu;
    public final androidx.appcompat.view.menu.MenuPopupHelper menuHelper;
    public Listener listener;

    public OverflowMenuHelper(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        // The menu and popup are created once here and stay final, so every later use works on the
        // same popup.
        this.menu = new androidx.appcompat.view.menu.MenuBuilder(context);
        this.menu.setCallback(new MenuCallback(this));
        // The false argument is overflowOnly, and the popup takes its look from the theme's
        // popupMenuStyle attribute.
        this.menuHelper = new androidx.appcompat.view.menu.MenuPopupHelper(context, menu, anchor, false, R.attr.popupMenuStyle, 0);
        this.menuHelper.setGravity(0);
        // A second, separate MenuCallback instance handles dismissal.
        this.menuHelper.setOnDismissListener(new MenuCallback(this));
    }

}
