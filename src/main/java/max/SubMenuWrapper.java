/*
 * Makes a MenuSubMenu usable as an android.view.SubMenu. Header, icon and clear calls go to the
 * wrapped object, and this wrapper is returned so chained calls stay on it. Menu behaviour comes
 * from MenuWrapper, which gets the same sub-menu. getItem passes the returned item through
 * wrapMenuItem.
 */
package max;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends MenuWrapper implements SubMenu {
    /**
     * The same object given to super, kept here under its specific type for the SubMenu calls.
     */
    public final MenuSubMenu wrapped;

    public SubMenuWrapper(Context context, MenuSubMenu subMenu) {
        super(context, subMenu);
        this.wrapped = subMenu;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderIcon(int i) {
        this.wrapped.setHeaderIcon(i);
        // Returns this wrapper rather than the wrapped result, so callers never receive the
        // unwrapped sub-menu.
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderTitle(int i) {
        this.wrapped.setHeaderTitle(i);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderView(View view) {
        this.wrapped.setHeaderView(view);
        return this;
    }

    @Override // android.view.SubMenu
    public void clearHeader() {
        this.wrapped.clearHeader();
    }

    @Override // android.view.SubMenu
    public SubMenu setIcon(int i) {
        this.wrapped.setIcon(i);
        return this;
    }

    @Override // android.view.SubMenu
    public MenuItem getItem() {
        // Wraps the item with MenuWrapper's helper instead of exposing the raw item.
        return wrapMenuItem(this.wrapped.getItem());
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderIcon(Drawable drawable) {
        this.wrapped.setHeaderIcon(drawable);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderTitle(CharSequence charSequence) {
        this.wrapped.setHeaderTitle(charSequence);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setIcon(Drawable drawable) {
        this.wrapped.setIcon(drawable);
        return this;
    }
}
