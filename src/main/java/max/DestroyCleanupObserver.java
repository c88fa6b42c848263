/*
 * Lifecycle observer that removes one menu provider from its MenuHostHelper when the lifecycle
 * owner reaches ON_DESTROY and ignores every other event.
 */
package max;

import java.util.Objects;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Removes the menu provider from its host helper once the lifecycle owner is destroyed.
 */
public final class DestroyCleanupObserver implements LifecycleEventObserver {
    public final MenuHostHelper owner;
    public final MenuProvider observer;

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        MenuHostHelper owner = this.owner;
        MenuProvider observer = this.observer;
        // The null check runs on every event, so a null owner fails even before ON_DESTROY.
        Objects.requireNonNull(owner);
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.removeMenuProvider(observer);
        }
    }

    public DestroyCleanupObserver(MenuHostHelper owner, MenuProvider observer) {
        this.owner = owner;
        this.observer = observer;
    }
}
