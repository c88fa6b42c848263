/*
 * Supplies a lifecycle, a saved-state registry and a view-model store for one owner. The
 * LifecycleRegistry and SavedStateRegistryController are created together on first access through
 * any of the three getters. The fragment argument is not kept, and the view-model store is
 * returned exactly as it was given.
 */
package max;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class FragmentLifecycleOwner implements SavedStateRegistryOwner, ViewModelStoreOwner {
    public final ViewModelStore viewModelStoreOwner;
    public LifecycleRegistry lifecycleRegistry = null;
    public SavedStateRegistryController savedStateController = null;

    public FragmentLifecycleOwner(Fragment fragment, ViewModelStore viewModelStore) {
        this.viewModelStoreOwner = viewModelStore;
    }

    @Override
    public Lifecycle getLifecycle() {
        ensureLifecycleInitialized();
        return this.lifecycleRegistry;
    }

    @Override
    public SavedStateRegistry getSavedStateRegistry() {
        ensureLifecycleInitialized();
        return this.savedStateController.getSavedStateRegistry();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        ensureLifecycleInitialized();
        return this.viewModelStoreOwner;
    }

    /**
     * Unlike the getters, this does not create the registry first. Calling it before any getter
     * leaves lifecycleRegistry null and throws NullPointerException.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        LifecycleRegistry registry = this.lifecycleRegistry;
        registry.handleLifecycleEvent(event);
    }

    /**
     * Both objects are created in one step, keyed on lifecycleRegistry alone, so
     * savedStateController is non-null whenever lifecycleRegistry is.
     */
    public void ensureLifecycleInitialized() {
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new LifecycleRegistry(this);
            this.savedStateController = SavedStateRegistryController.create(this);
        }
    }
}
