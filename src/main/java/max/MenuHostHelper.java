/*
 * Fans menu callbacks out to a list of MenuProvider instances and keeps one lifecycle observer
 * entry per provider. onCreateMenu lets every provider add items in list order. onMenuItemSelected
 * stops at the first provider that handles the item. removeMenuProvider drops the provider and its
 * entry and then runs the invalidate callback.
 */
package max;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {

    /**
     * Copy-on-write, so each loop in the callbacks walks a snapshot and does not fail if a
     * provider is removed during iteration.
     */
    public final CopyOnWriteArrayList<MenuProvider> menuProviders = new CopyOnWriteArrayList<>();
    public final Runnable onInvalidateMenu;
    public final Map<MenuProvider, MenuHostHelper.LifecycleObserverEntry> providerEntries = new HashMap<>();

    public MenuHostHelper(Runnable onInvalidateMenuCallback) {
        this.onInvalidateMenu = onInvalidateMenuCallback;
    }

    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        for (MenuProvider menuProvider : this.menuProviders) {
            menuProvider.onCreateMenu(menu, menuInflater);
        }
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        for (MenuProvider menuProvider : this.menuProviders) {
            if (menuProvider.onMenuItemSelected(menuItem)) {
                return true;
            }
        }
        return false;
    }

    public void removeMenuProvider(MenuProvider menuProvider) {
        this.menuProviders.remove(menuProvider);
        MenuHostHelper.LifecycleObserverEntry entry = this.providerEntries.remove(menuProvider);
        // A provider that has no entry is still removed and still triggers the invalidate
        // callback.
        if (entry != null) {
            entry.removeObserver();
        }
        this.onInvalidateMenu.run();
    }

    public static class LifecycleObserverEntry {

        public final androidx.lifecycle.Lifecycle lifecycle;
        public androidx.lifecycle.LifecycleEventObserver observer;

        /**
         * The observer is passed to lifecycle.addObserver as soon as the entry is built. removeObserver
         * later passes it to lifecycle.removeObserver and then clears the field.
         */
        public LifecycleObserverEntry(androidx.lifecycle.Lifecycle lifecycle, androidx.lifecycle.LifecycleEventObserver observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
            lifecycle.addObserver(observer);
        }

        public void removeObserver() {
            this.lifecycle.removeObserver(this.observer);
            this.observer = null;
        }
    }
}
