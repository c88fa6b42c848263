package max;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Implementations add their own menu items and handle selections. Return false from
 * onMenuItemSelected for items not handled.
 */
public interface MenuProvider {

/**
 * Called to add menu items to the given menu.
 *
 * @param menu the menu to add items to
 * @param menuInflater The {@link MenuInflater} which can be used to inflate the menu items
 */
public void onCreateMenu(Menu menu, MenuInflater menuInflater);


/**
 * Called when a menu item is selected.
 *
 * @param menuItem The menu item that was selected
 * @return whether the selection was handled
 */
public boolean onMenuItemSelected(MenuItem menuItem);
}
