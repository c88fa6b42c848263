package max;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;

/**
 * Lifecycle registry and saved-state controller are created together on the first call to any
 * getter.
 */
public class FragmentLifecycleOwner implements SavedStateOwner, ViewModelStoreProvider {
    public final ViewModelStorage viewModelStoreOwner;
    public LifecycleRegistry lifecycleRegistry = null;
    public SavedStateRegistryController savedStateController = null;

    public FragmentLifecycleOwner(Fragment fragment, ViewModelStorage viewModelStore) {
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
        return this.savedStateController.b;
    }

    @Override
    public ViewModelStorage getViewModelStore() {
        ensureLifecycleInitialized();
        return this.viewModelStoreOwner;
    }

    /**
     * Needs a prior getter or ensureLifecycleInitialized call; before that lifecycleRegistry is
     * null and this throws NullPointerException.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        LifecycleRegistry registry = this.lifecycleRegistry;
        registry.e("handleLifecycleEvent");
        registry.h(event.getTargetState());
    }

    /**
     * Both objects are created in one step, so the saved-state getter never sees a registry
     * without its controller.
     */
    public void ensureLifecycleInitialized() {
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new LifecycleRegistry(this);
            this.savedStateController = new SavedStateRegistryController(this);
        }
    }
}
