/*
 * An activity base that keeps contextMenuOpen true from the moment a context menu is created until
 * one is closed.
 */
package max;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContextMenuTracker extends BaseScopedActivity {
    public boolean contextMenuOpen;

    @Override // android.app.Activity
    public void onContextMenuClosed(Menu menu) {
        // A null menu throws before the superclass call, so the flag stays unchanged.
        Intrinsics.checkNotNullParameter(menu, "menu");
        super.onContextMenuClosed(menu);
        this.contextMenuOpen = false;
    }

    @Override // android.app.Activity
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(v, "v");
        super.onCreateContextMenu(menu, v, menuInfo);
        // Set after the superclass has built the menu.
        this.contextMenuOpen = true;
    }
}
